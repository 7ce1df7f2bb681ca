// Stands in for the payment charge server (ZhiFuChoiseAty's charge.url, /demo/charge) and the backend's pay.html: every charge answers unpaid.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * /demo/charge answers a Ping++-shaped charge with "paid": false; /json/json/pay.html answers an order number
 * (data.morderid, read by Jianjing_YuDingAty) and that unpaid charge as a string (data.order, read by ZhiFuChoiseAty).
 */
final class Billing {
    private static final AtomicInteger last = new AtomicInteger();

    private Billing() {
    }

    static JsonObject answer(String path, Map<String, String> params, String body) {
        if ("/demo/charge".equals(path)) return charge(params, body);
        if (!"/json/json/pay.html".equals(path)) return null;
        JsonObject charge = charge(params, body);
        JsonObject data = new JsonObject();
        data.add("morderid", charge.get("order_no"));
        data.addProperty("order", BackendServer.GSON.toJson(charge));
        data.addProperty("paid", false);
        JsonObject answer = BackendServer.status(200, "订单已提交，未支付");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject charge(Map<String, String> params, String body) {
        JsonObject asked = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) asked = e.getAsJsonObject();
        } catch (RuntimeException notJson) {
            // a form body: its fields are in params
        }
        int n = last.incrementAndGet();
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_standin_" + n);
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("refunded", false);
        charge.add("channel", asked.has("channel") ? asked.get("channel")
                : new JsonPrimitive(params.containsKey("channel") ? params.get("channel") : "alipay"));
        charge.add("amount", asked.has("amount") ? asked.get("amount")
                : new JsonPrimitive(params.containsKey("amount") ? params.get("amount") : "0"));
        charge.addProperty("currency", "cny");
        charge.addProperty("order_no", "M" + n);
        charge.add("credential", new JsonObject());
        return charge;
    }
}
