/*
 * Holds the common envelope of a server reply: a status code, a message, a payload of the generic
 * type and a few extra fields. ZixunFragment treats status 1 as success, shows msg otherwise, and
 * reads its list from ds.
 */
package com.belvivio.me.http;

import org.json.JSONObject;

public class BaseResult<T> {
    protected int status;// 状态码
    protected int max_layer;
    protected String msg;// 结果信息

    /**
     * Typed by the caller; for the news list it is an ArrayList of ZixunBean, with the type
     * supplied through the TypeToken passed along with the request.
     */
    protected T ds;// 数据体

    protected JSONObject jsonObject;

    public int getMax_layer() {
        return max_layer;
    }

    public void setMax_layer(int max_layer) {
        this.max_layer = max_layer;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEasemob_pass() {
        return easemob_pass;
    }

    public void setEasemob_pass(String easemob_pass) {
        this.easemob_pass = easemob_pass;
    }

    private String user_id;
    private String easemob_pass;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    protected String tel;

    public int getQidongtu_time() {
        return qidongtu_time;
    }

    public void setQidongtu_time(int qidongtu_time) {
        this.qidongtu_time = qidongtu_time;
    }

    private int qidongtu_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getDs() {
        return ds;
    }

    public void setDs(T ds) {
        this.ds = ds;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }


    /**
     * A second payload slot of the same type T, set and read independently of ds.
     */
    protected T items;

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }

}
