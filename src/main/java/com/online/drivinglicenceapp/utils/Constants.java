/*
 * Holds the strings shared by the whole app as public statics. URLs are built as Url + an endpoint
 * name, and the remaining values serve as request params, JSON keys, preference keys and intent
 * extras. One string often plays several of these roles (token, message, tab_id), so changing a
 * value changes every use at once. Url is the only non-final field; it is set once when the class
 * loads, from the "backend.url" system property if present.
 */
package com.online.drivinglicenceapp.utils;

/**
 * Names shared with the backend: the base URL, endpoint paths, request params, JSON keys,
 * preference keys and intent extras.
 */
public class Constants {

    /**
     * Base URL of the backend; also the base of notification image paths. Read from the system
     * property "backend.url" so a run or a test can point the app at another server.
     */
    public static String Url = System.getProperty("backend.url", "http://127.0.0.1:8085/api/");

    /** GCM sender (project number). */
    public static final String SENDER_ID = "104729000000";

    // Endpoints, appended to Url. The id is appended directly to the three that end in "/",
    // and getAllWallet takes "/" + type.
    public static final String activePersoanlMsg = "activePersoanlMsg";
    public static final String activenotification = "activenotification";
    public static final String createWallet = "createWallet";
    public static final String debit = "debit";
    /**
     * For example, id 42 gives Url + "deletePersoanlMsg/42".
     */
    public static final String deletePersoanlMsg = "deletePersoanlMsg/";
    public static final String deleteWallet = "deleteWallet/";
    public static final String forgetPwd = "forgetPwd";
    /**
     * For example, type "x" gives Url + "getAllWallet/x".
     */
    public static final String getAllWallet = "getAllWallet";
    public static final String getAllrechargeHistory = "getAllrechargeHistory";
    public static final String getDailyTask = "getDailyTask";
    public static final String getDownline = "getDownline";
    public static final String getEarningReport = "getEarningReport";
    public static final String getVideo = "getVideo";
    public static final String intertransferHistory = "intertransferHistory";
    public static final String intertransferRequest = "intertransferRequest";
    public static final String intertransferVerify = "intertransferVerify/";
    public static final String newpassword = "newpassword";
    public static final String registration = "registration";
    public static final String topDirectJoining = "topDirectJoining";
    public static final String verifyotp = "verifyotp";
    public static final String wallet_admin_charge = "wallet_admin_charge";
    public static final String login = "login";
    /**
     * ChatRoomFragment calls this with GET and no params.
     */
    public static final String getChat = "getChat";
    /**
     * Posted with a single message field.
     */
    public static final String sendChat = "sendChat";

    // Request params, JSON keys, preference keys and extras.
    public static final String ad_type = "ad_type";
    public static final String advertising_id = "advertising_id";
    public static final String after_balance = "after_balance";
    public static final String amount = "amount";
    public static final String app = "app";
    public static final String balance = "balance";
    public static final String before_balance = "before_balance";
    public static final String cat_id = "cat_id";
    /**
     * Intent extra from HomeFragment holding "1" to "6", in the order of the category arrays.
     */
    public static final String category_id = "category_id";
    public static final String click = "click";
    /**
     * Reply codes are compared as strings; the chat screen acts on "5", "25" and "999".
     */
    public static final String code = "code";
    public static final String confirmpass = "confirmpass";
    public static final String count = "count";
    public static final String current_click = "current_click";
    /**
     * In the chat reply this holds the message array; the exact text "[]" means there are no
     * messages.
     */
    public static final String data = "data";
    public static final String date = "date";
    public static final String day = "day";
    public static final String detail = "detail";
    public static final String device_id = "device_id";
    public static final String device_name = "device_name";
    public static final String download = "download";
    public static final String error_msg = "error_msg";
    public static final String error_status = "error_status";
    public static final String expense = "expense";
    public static final String filename = "filename";
    /**
     * Success is the string "true" in the reply.
     */
    public static final String flag = "flag";
    public static final String from_app_id = "from_app_id";
    public static final String gcm_id = "gcm_id";
    public static final String hardware = "hardware";
    /**
     * Preference cleared on logout, together with token and typeOfNotification.
     */
    public static final String id = "id";
    public static final String imp_click = "imp_click";
    public static final String imp_download = "imp_download";
    public static final String impression = "impression";
    public static final String income = "income";
    public static final String interUpdate = "interUpdate";
    public static final String interposition = "interposition";
    public static final String key1 = "key1";
    public static final String key2 = "key2";
    public static final String key3 = "key3";
    public static final String key4 = "key4";
    public static final String keyother = "keyother";
    public static final String keyother1 = "keyother1";
    public static final String mac_address = "mac_address";
    public static final String max_ad_second = "max_ad_second";
    public static final String max_click = "max_click";
    /**
     * Serves as the sendChat POST field, each chat item's key, the key of the server's error text
     * and a SimpleAdapter column.
     */
    public static final String message = "message";
    public static final String min_ad_second = "min_ad_second";
    public static final String mob_imei = "mob_imei";
    public static final String mob_imei2 = "mob_imei2";
    public static final String mobileno = "mobileno";
    public static final String month = "month";
    /**
     * Intent extra carrying the title of the screen being opened.
     */
    public static final String name = "name";
    public static final String operator = "operator";
    public static final String otp = "otp";
    public static final String password = "password";
    public static final String path = "path";
    public static final String referral_code = "referral_code";
    /**
     * A separate key from referral_code; since the two strings differ, each matches only its own
     * key.
     */
    public static final String refrell_code = "refrell_code";
    public static final String remarks = "remarks";
    public static final String serial = "serial";
    public static final String status = "status";
    /**
     * Intent extra holding "1" (Men) or "2" (Women).
     */
    public static final String tab_id = "tab_id";
    public static final String task = "task";
    public static final String task_tab1 = "task_tab1";
    public static final String task_tab2 = "task_tab2";
    public static final String task_tab3 = "task_tab3";
    public static final String task_tab4 = "task_tab4";
    public static final String task_tab5 = "task_tab5";
    public static final String title = "title";
    public static final String to_app_id = "to_app_id";
    /**
     * Preference key for the session token; it is read before each chat request and set to null on
     * logout.
     */
    public static final String token = "token";
    public static final String total_count = "total_count";
    public static final String total_impression = "total_impression";
    public static final String type = "type";
    public static final String typeOfNotification = "typeOfNotification";
    public static final String user_id = "user_id";
    /**
     * Both the JSON key of each chat item and the adapter column for tv_username.
     */
    public static final String username = "username";
    public static final String wallet_name = "wallet_name";
}
