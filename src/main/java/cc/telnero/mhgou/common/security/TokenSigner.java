/*
 * Computes a login signature: an HMAC-SHA256 of the account and the server's timestamp pair, keyed
 * with the password and returned as lowercase hex.
 */
package cc.telnero.mhgou.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录签名：HMAC-SHA256，密钥为密码的 UTF-8 字节，消息为 account + ":" + ticksId + ":" + ticks，
 * 结果为小写十六进制。服务器用保存的密码和它发出的时间戳对重新计算并比较。
 */
public class TokenSigner {

    private TokenSigner() {
    }

    public static String sign(String account, String pwd, String ticksId, String ticks) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(pwd.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((account + ":" + ticksId + ":" + ticks).getBytes(StandardCharsets.UTF_8));
            // Each byte becomes two hex digits, high nibble first, and the 0xF mask after the
            // shift drops sign extension; for example, byte -1 (0xFF) gives "ff", and a 32-byte
            // digest gives 64 characters.
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // HmacSHA256 is required on every Java and Android platform.
            throw new IllegalStateException(e);
        }
    }
}
