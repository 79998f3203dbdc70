/*
 * Mutable record of one notice's details: ids, text fields, counters, times and several loosely
 * typed values, read and written only through pass-through getters and setters that check nothing.
 * Unset int fields read as 0 and unset String or Object fields as null, so a 0 or null from a
 * getter can also mean the setter was never called.
 */
package com.zenbenor.app.entity;

public class NoticeDetailBean {

    private int Id;
    /**
     * Typed as Object, so it holds whatever value is set, of any class or null; callers must check
     * or cast it before use.
     */
    private Object SysId;
    private int CityId;
    private int TypeId;
    private String Title;
    private String Pic;
    private String Url;
    private String Des;
    private String Content;
    /**
     * State, Istj, Istop, HTStartTime and HTEndTime are also plain Object fields with the same
     * rule: no type is enforced here, so a reader must test the runtime class before casting.
     */
    private Object State;
    private int Sort;
    private int Times;
    private Object Istj;
    private Object Istop;
    private Object HTStartTime;
    private Object HTEndTime;
    /**
     * AddTime is kept as a raw String; nothing in this class parses or checks its format.
     */
    private String AddTime;
    private int IsValid;
    private String DownLoadShow;
    private String s_title;
    private String s_keyword;
    private String s_desc;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public Object getSysId() {
        return SysId;
    }

    public void setSysId(Object sysId) {
        SysId = sysId;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Object getState() {
        return State;
    }

    public void setState(Object state) {
        State = state;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int times) {
        Times = times;
    }

    public Object getIstj() {
        return Istj;
    }

    public void setIstj(Object istj) {
        Istj = istj;
    }

    public Object getIstop() {
        return Istop;
    }

    public void setIstop(Object istop) {
        Istop = istop;
    }

    public Object getHTStartTime() {
        return HTStartTime;
    }

    /**
     * The parameter has the same name as the field, so this. is required here and in the s_
     * setters below; without it the parameter would be assigned to itself and the field would keep
     * its old value.
     */
    public void setHTStartTime(Object HTStartTime) {
        this.HTStartTime = HTStartTime;
    }

    public Object getHTEndTime() {
        return HTEndTime;
    }

    public void setHTEndTime(Object HTEndTime) {
        this.HTEndTime = HTEndTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getIsValid() {
        return IsValid;
    }

    public void setIsValid(int isValid) {
        IsValid = isValid;
    }

    public String getDownLoadShow() {
        return DownLoadShow;
    }

    public void setDownLoadShow(String downLoadShow) {
        DownLoadShow = downLoadShow;
    }

    public String getS_title() {
        return s_title;
    }

    /**
     * Same pattern as the other same-named setters: this.s_title targets the field, while the bare
     * s_title on the right is the parameter.
     */
    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_keyword() {
        return s_keyword;
    }

    public void setS_keyword(String s_keyword) {
        this.s_keyword = s_keyword;
    }

    public String getS_desc() {
        return s_desc;
    }

    public void setS_desc(String s_desc) {
        this.s_desc = s_desc;
    }
}
