// Stands in for the backend's accounts (verification codes, sign-up, login, new password): users kept in memory.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Paths and fields as the app sends them (phoneNum is "86-13800000000"):
 * /json/json/code.html (phoneNum) and /json/user/newpwdone.html (phoneNum) answer data.result = a new six-digit code;
 * /json/json/userRegister.html (phoneNum, registerCode, password) and /json/json/logPhone.html (phoneNum, password)
 * answer data.userInfo; /json/user/newpwdtwo.html (phoneNum, password) sets a new password.
 * Refusals: 1003 密码错误, 1004 验证码错误, 1005 该手机号已注册, 1006 用户不存在.
 */
final class Accounts {
    private final Random random = new Random();
    private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private int lastId = 1000;

    /** The answer for an account path, or null for any other path. */
    synchronized JsonObject answer(String path, Map<String, String> p) {
        String phone = p.containsKey("phoneNum") ? p.get("phoneNum").trim() : "";
        String password = p.containsKey("password") ? p.get("password") : "";
        boolean known = users.containsKey(phone);
        switch (path) {
            case "/json/json/code.html":
                return phone.isEmpty() ? BackendServer.status(1006, "手机号不能为空")
                        : known ? BackendServer.status(1005, "该手机号已注册") : sendCode(phone);
            case "/json/user/newpwdone.html":
                return known ? sendCode(phone) : BackendServer.status(1006, "用户不存在");
            case "/json/json/userRegister.html":
                if (phone.isEmpty()) return BackendServer.status(1006, "手机号不能为空");
                if (known) return BackendServer.status(1005, "该手机号已注册");
                String sent = codes.get(phone);
                if (sent == null || !sent.equals(p.get("registerCode"))) return BackendServer.status(1004, "验证码错误");
                if (password.isEmpty()) return BackendServer.status(1003, "密码不能为空");
                codes.remove(phone);
                JsonObject user = new JsonObject();
                user.addProperty("userId", ++lastId);
                user.addProperty("name", "旅友" + lastId);
                user.addProperty("head", "");
                user.addProperty("phone", phone);
                user.addProperty("phoneNum", phone);
                user.addProperty("sex", 0);
                user.addProperty("age", 0);
                user.addProperty("signtxt", "");
                user.addProperty("isguide", 0);
                user.addProperty("xiangYunbi", 0);
                user.addProperty("accessToken", "token-" + lastId);
                users.put(phone, user);
                passwords.put(phone, password);
                return withUser("注册成功", user);
            case "/json/json/logPhone.html":
                if (!known) return BackendServer.status(1006, "用户不存在");
                if (!passwords.get(phone).equals(password)) return BackendServer.status(1003, "密码错误");
                return withUser("登录成功", users.get(phone));
            case "/json/user/newpwdtwo.html":
                if (!known) return BackendServer.status(1006, "用户不存在");
                if (password.isEmpty()) return BackendServer.status(1003, "密码不能为空");
                passwords.put(phone, password);
                return BackendServer.status(200, "修改成功");
            default:
                return null;
        }
    }

    synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    private JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        JsonObject answer = BackendServer.status(200, "验证码已发送");
        JsonObject data = new JsonObject();
        data.addProperty("result", code);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject withUser(String msg, JsonObject user) {
        JsonObject answer = BackendServer.status(200, msg);
        JsonObject data = new JsonObject();
        data.add("userInfo", user.deepCopy());
        answer.add("data", data);
        return answer;
    }
}
