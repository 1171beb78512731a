// Stands in for the shop server the app calls: the account endpoints.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Login, sign-up and password reset by SMS code, user record, head upload, push binding, the user
 * agreement and the user's messages, over the store's "users", "smsCodes" and "messages".
 */
public class Account {

    private static final String AGREEMENT = "<h3>用户服务协议</h3>"
            + "<p>欢迎使用本商城。注册即表示您同意本协议的全部条款。</p>"
            + "<p>一、您应提供真实的手机号码，并妥善保管账号和密码，因账号被他人使用造成的损失由您自行承担。</p>"
            + "<p>二、您在商城下单、评价、收藏时，应遵守法律法规，不得发布违法或侵权的内容。</p>"
            + "<p>三、商城会保护您的个人信息，仅在提供服务所必需的范围内使用，不会向无关第三方提供。</p>"
            + "<p>四、商品的价格、库存和配送范围以下单时页面所示为准。</p>"
            + "<p>五、本协议的解释权归商城所有，条款变更时会在应用内公告。</p>";

    private static final Random random = new Random();

    /** Counts head uploads, so each upload gets a new image path. */
    private static int uploads;

    /** The code drawn into the last image code served; sending an SMS code asks for it. */
    private static String imgCode;

    public static void register(final ShopServer server) {
        server.on("reqeust_login", p -> {
            JSONObject user = server.find("users", "mobile", p.get("account"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                throw new Fail("账号或密码错误");
            }
            return shown(user);
        });
        server.on("get_userInfo", p -> shown(user(server, p.get("userId"))));
        server.on("bindJpush", p -> {
            user(server, p.get("userId")).put("regId", p.get("regId"));
            return "";
        });

        server.onPng("request_img_code", p -> codeImage());
        server.onTest("img_code", p -> imgCode);
        server.on("reqeust_code_reg", p -> {
            checkImgCode(p);
            if (server.find("users", "mobile", p.get("mobilephone")) != null) {
                throw new Fail("该手机号已注册");
            }
            return sendCode(server, p.get("mobilephone"));
        });
        server.on("reqeust_code_pwd", p -> {
            checkImgCode(p);
            if (server.find("users", "mobile", p.get("mobilephone")) == null) {
                throw new Fail("该手机号未注册");
            }
            return sendCode(server, p.get("mobilephone"));
        });
        server.on("reqeust_check_code", p -> {
            JSONObject sms = server.find("smsCodes", "mobile", p.get("mobilephone"));
            if (sms == null) {
                throw new Fail("请先获取短信验证码");
            }
            if (!sms.getString("code").equals(p.get("smsCode"))) {
                throw new Fail("验证码错误");
            }
            return "";
        });
        server.onTest("sms", p -> {
            JSONObject sms = server.find("smsCodes", "mobile", p.get("phone"));
            if (sms == null) {
                throw new Fail("没有发给该手机的验证码");
            }
            return sms.getString("code");
        });

        server.on("reqeust_reg", p -> {
            String phone = p.get("account");
            if (server.find("users", "mobile", phone) != null) {
                throw new Fail("该手机号已注册");
            }
            String uuid;
            int n = server.list("users").size();
            do {
                uuid = "u" + (3001 + n++);
            } while (server.find("users", "uuid", uuid) != null);
            JSONObject user = new JSONObject(true);
            user.put("uuid", uuid);
            user.put("username", phone);
            user.put("mobile", phone);
            user.put("email", "");
            user.put("userTypeOnC", "4");
            user.put("userImg", "");
            user.put("password", p.get("password"));
            server.list("users").add(user);
            return shown(user);
        });
        server.on("reqeust_update_pwd", p -> {
            JSONObject user = server.find("users", "mobile", p.get("mobilephone"));
            if (user == null) {
                throw new Fail("该手机号未注册");
            }
            // A change while logged in sends the old password; a reset after the SMS check does not.
            if (p.containsKey("oldPassword") && !user.getString("password").equals(p.get("oldPassword"))) {
                throw new Fail("原密码错误");
            }
            user.put("password", p.get("password"));
            return "";
        });

        server.on("user_context", p -> {
            JSONObject data = new JSONObject();
            data.put("content", AGREEMENT);
            return data;
        });

        server.on("send_picture", p -> {
            JSONObject user = user(server, p.get("userId"));
            byte[] jpeg;
            try {
                jpeg = Base64.getDecoder().decode(p.get("imgStr"));
            } catch (IllegalArgumentException | NullPointerException e) {
                throw new Fail("图片数据有误");
            }
            String name = "head-" + user.getString("uuid") + "-" + (++uploads) + ".jpg";
            server.putImage(name, jpeg);
            user.put("userImg", "img/" + name);
            return "";
        });

        server.on("request_msg_list", p -> {
            String userId = user(server, p.get("userId")).getString("uuid");
            JSONArray mine = new JSONArray();
            for (Object o : server.list("messages")) {
                if (userId.equals(((JSONObject) o).getString("userId"))) {
                    mine.add(o);
                }
            }
            // Newest first.
            mine.sort((a, b) -> ((JSONObject) b).getString("create_time").compareTo(((JSONObject) a).getString("create_time")));
            return page(mine, p);
        });
        server.on("request_msg_read", p -> {
            message(server, p.get("msgId")).put("state", 1);
            return "";
        });
        server.on("request_msg_del", p -> {
            server.list("messages").remove(message(server, p.get("msgId")));
            return "";
        });
    }

    /** The user with that uuid, or a Fail. */
    static JSONObject user(ShopServer server, String userId) {
        if (userId == null || userId.isEmpty()) {
            throw new Fail("请先登录");
        }
        JSONObject user = server.find("users", "uuid", userId);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    /** A copy of the user without the password. */
    static JSONObject shown(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }

    /** Makes a 6-digit code for the phone, keeps it as the phone's last code and "sends" it. */
    private static Object sendCode(ShopServer server, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        JSONObject sms = server.find("smsCodes", "mobile", phone);
        if (sms == null) {
            sms = new JSONObject(true);
            sms.put("mobile", phone);
            server.list("smsCodes").add(sms);
        }
        sms.put("code", code);
        // The SMS gateway stand-in: the code goes to stdout.
        System.out.println("SMS to " + phone + ": " + code);
        return "";
    }

    /** The message with that uuid, or a Fail. */
    private static JSONObject message(ShopServer server, String msgId) {
        JSONObject msg = server.find("messages", "uuid", msgId);
        if (msg == null) {
            throw new Fail("消息不存在");
        }
        return msg;
    }

    /** Items (pageNo-1)*pageSize .. +pageSize of the list; [] past the end. */
    private static JSONArray page(JSONArray items, Map<String, String> p) {
        int pageNo = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = Math.max(0, (pageNo - 1) * pageSize);
        JSONArray page = new JSONArray();
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static void checkImgCode(Map<String, String> p) {
        if (imgCode == null || !imgCode.equals(p.get("imgCode"))) {
            throw new Fail("图片验证码错误");
        }
    }

    /** A 100×40 PNG of a new four-digit image code, dark on white; the code is kept in imgCode. */
    private static byte[] codeImage() {
        imgCode = String.format("%04d", random.nextInt(10000));
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1a237e));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(imgCode, 18, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
