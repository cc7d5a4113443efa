/*
 * Fills a ProductFilterView with a product model list and five option lists. loadProductModels
 * posts an empty dynamic object. The five spec loaders post type 0 and a distinct propertyid from
 * 7 to 11 to the single getProductSpecs endpoint. Every reply's list key is parsed with a
 * TypeToken into that loader's bean type and passed to its own view callback. The loading dialog
 * opened by loadProductModels is closed only in the loadProductBuyChannels reply.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.miaohuigou.activity.loan.view.ProductFilterView;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductBuyChannel;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductColor;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductCondition;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductMemoryCapacity;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductNetworkType;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSpecPresenter extends BasePresenter<ProductFilterView> {
    /**
     * The models come from getProductModels rather than getProductSpecs, but the reply is parsed
     * the same way as the spec lists.
     */
    public void loadProductModels() {
        String params = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        // showLoadingDialog runs only here, not in the five spec loaders below.
        getView().showLoadingDialog();
        addSubscription(RetrofitClient.getInstance().getApiService().getProductModels(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // getInt throws JSONException when result is missing or not numeric, so such a
                // reply reaches no callback. A result other than 1 is ignored without notice to
                // the view.
                if (json.getInt("result") == 1) {
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    List<ProductModel> models = gson.fromJson(dataStr, new TypeToken<List<ProductModel>>() {
                    }.getType());
                    getView().showModels(models);
                }
            }
        });
    }

    /**
     * Only the propertyid value sets this request apart from the other four spec loaders; the
     * reply is parsed as ProductCondition for showConditions.
     */
    public void loadProductConditions() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("type", 0);
            dataJson.put("propertyid", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getProductSpecs(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    // optString returns the list array as JSON text, which Gson then parses again.
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures List<ProductCondition>, so Gson
                    // builds typed elements instead of generic maps.
                    List<ProductCondition> conditions = gson.fromJson(dataStr, new TypeToken<List<ProductCondition>>() {
                    }.getType());
                    getView().showConditions(conditions);
                }
            }
        });
    }

    /**
     * Differs from loadProductConditions only in propertyid 8, the ProductColor element type and
     * the showColors callback.
     */
    public void loadProductColors() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("type", 0);
            dataJson.put("propertyid", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getProductSpecs(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    List<ProductColor> colors = gson.fromJson(dataStr, new TypeToken<List<ProductColor>>() {
                    }.getType());
                    getView().showColors(colors);
                }
            }
        });
    }

    /**
     * Sends propertyid 9 and parses the list as ProductMemoryCapacity for showMemoryCapacities.
     */
    public void loadProductMemoryCapacities() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("type", 0);
            dataJson.put("propertyid", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getProductSpecs(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    List<ProductMemoryCapacity> memories = gson.fromJson(dataStr, new TypeToken<List<ProductMemoryCapacity>>() {
                    }.getType());
                    getView().showMemoryCapacities(memories);
                }
            }
        });
    }

    /**
     * Sends propertyid 10 and parses the list as ProductNetworkType for showNetworkTypes.
     */
    public void loadProductNetworkTypes() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("type", 0);
            dataJson.put("propertyid", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getProductSpecs(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    List<ProductNetworkType> networks = gson.fromJson(dataStr, new TypeToken<List<ProductNetworkType>>() {
                    }.getType());
                    getView().showNetworkTypes(networks);
                }
            }
        });
    }

    /**
     * Sends propertyid 11. Of all six loaders, only this one's consumer calls hideLoading.
     */
    public void loadProductBuyChannels() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("type", 0);
            dataJson.put("propertyid", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getProductSpecs(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    List<ProductBuyChannel> channels = gson.fromJson(dataStr, new TypeToken<List<ProductBuyChannel>>() {
                    }.getType());
                    getView().showBuyChannels(channels);
                }
                // Runs even when result is not 1, but not when getInt throws. The dialog therefore
                // closes only after this particular reply is parsed.
                getView().hideLoading();
            }
        });
    }
}
