/*
 * Base presenter that holds its view and tracks every request it starts. Requests run on the io
 * scheduler and report on the main thread. detachView drops the view and cancels all tracked
 * requests.
 */
package cc.telnero.mhgou.miaohuigou.common;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter 基类：持有界面，管理网络请求的订阅，界面销毁时取消。
 */
public class BasePresenter<V extends BaseView> {
    private V view;
    /**
     * clear rather than dispose keeps the container usable, so requests can be added again if the
     * presenter is reattached.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        // Pending requests are cancelled here, so after detaching neither onNext nor the error
        // consumer fires.
        disposables.clear();
    }

    protected V getView() {
        return view;
    }

    /**
     * 在 io 线程执行请求，在主线程回调 onNext；出错（包括 onNext 中抛出的异常）时回调界面的 showError()。
     */
    protected <T> void addSubscription(Observable<T> observable, Consumer<? super T> onNext) {
        // Every request is added to the container so detachView can cancel it; the onNext consumer
        // always runs on the main thread and may touch views.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is printed and then the view's showError runs, which by
                        // default only hides the loading dialog.
                        throwable.printStackTrace();
                        getView().showError();
                    }
                }));
    }
}
