/*
 * Holds a single large record as plain fields, read and written through getters and setters that
 * store and return values without checks, conversion or defaults beyond Java's own. Nothing links
 * one field to another, so the setters can be called in any order and a partly filled instance is
 * as valid to the class as a full one. Declared types vary between similar-looking fields: some
 * are int, some boolean, some String and several Object, so readers must know which form each
 * field takes.
 */
package com.zenbenor.app.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists; a new instance has ints
 * at 0, bbys at 0.0, booleans false and every String or Object field null.
 */
public class MyHomeEntity {

    /**
     * AmountOfRoom is a String, so a value like 3 arrives as text and must be parsed by the caller
     * before any arithmetic; a bad string fails there, not here.
     */
    private String AmountOfRoom;
    /**
     * Effectietime is spelled the same in the field and its accessors; renaming it means changing
     * getEffectietime and setEffectietime too.
     */
    private String Effectietime;
    private boolean IsDeleted;
    /**
     * Typed Object, so the setter accepts any value including null; a reader must test with
     * instanceof before casting, since a wrong cast throws ClassCastException at the read, not at
     * the set.
     */
    private Object IsItValid;
    /**
     * IsLock is an int, so the class accepts any integer here; a caller treating it as a flag must
     * decide what values other than 0 and 1 mean.
     */
    private int IsLock;
    private String IsPrivacyGsidstr;
    /**
     * IsReversed and IsDeleted are primitive booleans and cannot hold null; an unset one is
     * indistinguishable from an explicit false.
     */
    private boolean IsReversed;
    private int IsSendMsg;
    private int OperatorId;
    private int PassType;
    private String PreSignGsidStr;
    private String QuantityRoomTime;
    private String SourceChannel;
    /**
     * SysUserid is Object while userid and OperatorId are int, so they need different handling:
     * the int ones read 0 when unset, SysUserid reads null.
     */
    private Object SysUserid;
    private Object alltype;
    private String bbaddr;
    private String bbaddtime;
    private Object bbbz;
    /**
     * bbcs, bbhx, bbmj and bbly are ints that read 0 until set, and that 0 cannot be told apart
     * from a deliberately stored 0.
     */
    private int bbcs;
    private int bbhx;
    private String bbhxname;
    /**
     * bbhxt is Object but bbhxtname is a String stored separately; setting one does not update the
     * other, so callers keep them consistent themselves.
     */
    private Object bbhxt;
    private String bbhxtname;
    private int bbid;
    private String bblxfs;
    private String bblxr;
    private String bblxsj;
    private int bbly;
    private int bbmj;
    private String bbpic;
    private String bbptime;
    private String bbqq;
    private Object bbqy;
    private String bbtitle;
    private int bbtype;
    private String bbwt;
    /**
     * bbys is the only double field; it is held in binary floating point, so a value like 0.1 is
     * approximate and exact equality tests on it may fail.
     */
    private double bbys;
    private String bbzssj;
    /**
     * callbegintime and callendtime are plain text, and nothing checks that the begin value
     * precedes the end value.
     */
    private String callbegintime;
    private String callendtime;
    private String createtime;
    private String desc;
    private Object dnum;
    private String ext;
    private String fkgsidstr;
    private String gsidstr;
    private String ip;
    private Object isUrgent;
    /**
     * iscalltel is a boolean, while issend, isshow and IsSendMsg are ints and ismyview is a
     * String; code reading them must use each field's declared type.
     */
    private boolean iscalltel;
    private Object isget;
    private String ismyview;
    private int issend;
    private int isshow;
    private Object isupdate;
    private Object isverify;
    private int jnum;
    private String jubaouser;
    private String keyword;
    private String losstime;
    private Object mjlx;
    private String noshow;
    private Object otherid;
    /**
     * pic1, pic2 and pic3 are three independent String fields rather than a collection, so each
     * can be null on its own and callers read them one getter at a time.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String remarkstr;
    private int reportnum;
    private String shdatetime;
    private String smscontent;
    private String smssend;
    private String sortTime;
    private Object source;
    private String title;
    private Object type;
    private String updatetime;
    private int userid;
    private String usetime;
    private String verify;
    private Object verifynum;
    private int zbcount;
    private Object zbgsid;
    private String zbgsname;
    private int zbsource;
    private String zbtime;

    /**
     * Accessor pairs follow a different order from the field declarations, so look a field up by
     * name rather than by position.
     */
    public int getBbid() {
        return bbid;
    }

    public void setBbid(int bbid) {
        this.bbid = bbid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getBbwt() {
        return bbwt;
    }

    public void setBbwt(String bbwt) {
        this.bbwt = bbwt;
    }

    public String getBbaddtime() {
        return bbaddtime;
    }

    public void setBbaddtime(String bbaddtime) {
        this.bbaddtime = bbaddtime;
    }

    /**
     * Returns exactly what was last passed to setBbbz, or null if it was never called; no copy is
     * made.
     */
    public Object getBbbz() {
        return bbbz;
    }

    public void setBbbz(Object bbbz) {
        this.bbbz = bbbz;
    }

    public int getBbcs() {
        return bbcs;
    }

    public void setBbcs(int bbcs) {
        this.bbcs = bbcs;
    }

    public String getBbaddr() {
        return bbaddr;
    }

    public void setBbaddr(String bbaddr) {
        this.bbaddr = bbaddr;
    }

    public String getBblxfs() {
        return bblxfs;
    }

    public void setBblxfs(String bblxfs) {
        this.bblxfs = bblxfs;
    }

    public int getBbmj() {
        return bbmj;
    }

    public void setBbmj(int bbmj) {
        this.bbmj = bbmj;
    }

    public String getBbhxtname() {
        return bbhxtname;
    }

    public void setBbhxtname(String bbhxtname) {
        this.bbhxtname = bbhxtname;
    }

    public Object getBbhxt() {
        return bbhxt;
    }

    public void setBbhxt(Object bbhxt) {
        this.bbhxt = bbhxt;
    }

    public String getBbhxname() {
        return bbhxname;
    }

    public void setBbhxname(String bbhxname) {
        this.bbhxname = bbhxname;
    }

    public int getBbhx() {
        return bbhx;
    }

    public void setBbhx(int bbhx) {
        this.bbhx = bbhx;
    }

    /**
     * Returns the stored double as is; with no setter call it is 0.0.
     */
    public double getBbys() {
        return bbys;
    }

    public void setBbys(double bbys) {
        this.bbys = bbys;
    }

    public String getBblxr() {
        return bblxr;
    }

    public void setBblxr(String bblxr) {
        this.bblxr = bblxr;
    }

    public String getBbqq() {
        return bbqq;
    }

    public void setBbqq(String bbqq) {
        this.bbqq = bbqq;
    }

    public String getBbzssj() {
        return bbzssj;
    }

    public void setBbzssj(String bbzssj) {
        this.bbzssj = bbzssj;
    }

    public String getBbpic() {
        return bbpic;
    }

    public void setBbpic(String bbpic) {
        this.bbpic = bbpic;
    }

    public String getBbptime() {
        return bbptime;
    }

    public void setBbptime(String bbptime) {
        this.bbptime = bbptime;
    }

    public String getBblxsj() {
        return bblxsj;
    }

    public void setBblxsj(String bblxsj) {
        this.bblxsj = bblxsj;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * type is an Object, so getType may return any runtime class; compare with equals or
     * instanceof, not ==, when the value is a boxed number or string.
     */
    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getBbtitle() {
        return bbtitle;
    }

    public void setBbtitle(String bbtitle) {
        this.bbtitle = bbtitle;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(Object isupdate) {
        this.isupdate = isupdate;
    }

    public String getNoshow() {
        return noshow;
    }

    public void setNoshow(String noshow) {
        this.noshow = noshow;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    /**
     * reportnum is a plain int with no increment method; raising it from 2 to 3 means reading it,
     * adding one and calling setReportnum(3).
     */
    public int getReportnum() {
        return reportnum;
    }

    public void setReportnum(int reportnum) {
        this.reportnum = reportnum;
    }

    public String getJubaouser() {
        return jubaouser;
    }

    public void setJubaouser(String jubaouser) {
        this.jubaouser = jubaouser;
    }

    public Object getIsverify() {
        return isverify;
    }

    public void setIsverify(Object isverify) {
        this.isverify = isverify;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public Object getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(Object isUrgent) {
        this.isUrgent = isUrgent;
    }

    public int getBbtype() {
        return bbtype;
    }

    public void setBbtype(int bbtype) {
        this.bbtype = bbtype;
    }

    public Object getVerifynum() {
        return verifynum;
    }

    public void setVerifynum(Object verifynum) {
        this.verifynum = verifynum;
    }

    public Object getIsget() {
        return isget;
    }

    public void setIsget(Object isget) {
        this.isget = isget;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getZbcount() {
        return zbcount;
    }

    public void setZbcount(int zbcount) {
        this.zbcount = zbcount;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    /**
     * gsidstr, fkgsidstr, PreSignGsidStr and IsPrivacyGsidstr are separate Strings; the class does
     * not split, join or cross-check them.
     */
    public String getGsidstr() {
        return gsidstr;
    }

    public void setGsidstr(String gsidstr) {
        this.gsidstr = gsidstr;
    }

    public Object getDnum() {
        return dnum;
    }

    public void setDnum(Object dnum) {
        this.dnum = dnum;
    }

    public int getJnum() {
        return jnum;
    }

    public void setJnum(int jnum) {
        this.jnum = jnum;
    }

    public String getZbgsname() {
        return zbgsname;
    }

    public void setZbgsname(String zbgsname) {
        this.zbgsname = zbgsname;
    }

    public Object getZbgsid() {
        return zbgsid;
    }

    public void setZbgsid(Object zbgsid) {
        this.zbgsid = zbgsid;
    }

    public String getZbtime() {
        return zbtime;
    }

    public void setZbtime(String zbtime) {
        this.zbtime = zbtime;
    }

    public Object getOtherid() {
        return otherid;
    }

    public void setOtherid(Object otherid) {
        this.otherid = otherid;
    }

    public int getBbly() {
        return bbly;
    }

    public void setBbly(int bbly) {
        this.bbly = bbly;
    }

    public String getFkgsidstr() {
        return fkgsidstr;
    }

    public void setFkgsidstr(String fkgsidstr) {
        this.fkgsidstr = fkgsidstr;
    }

    public String getSmssend() {
        return smssend;
    }

    public void setSmssend(String smssend) {
        this.smssend = smssend;
    }

    public String getSmscontent() {
        return smscontent;
    }

    public void setSmscontent(String smscontent) {
        this.smscontent = smscontent;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Object getMjlx() {
        return mjlx;
    }

    public void setMjlx(Object mjlx) {
        this.mjlx = mjlx;
    }

    public String getEffectietime() {
        return Effectietime;
    }

    public void setEffectietime(String Effectietime) {
        this.Effectietime = Effectietime;
    }

    public String getShdatetime() {
        return shdatetime;
    }

    public void setShdatetime(String shdatetime) {
        this.shdatetime = shdatetime;
    }

    public String getIsmyview() {
        return ismyview;
    }

    public void setIsmyview(String ismyview) {
        this.ismyview = ismyview;
    }

    /**
     * Boolean getters prefix is to fields that already begin with is, giving isIscalltel,
     * isIsDeleted and isIsReversed; renaming a field means renaming its getter to keep the pair
     * aligned.
     */
    public boolean isIscalltel() {
        return iscalltel;
    }

    public void setIscalltel(boolean iscalltel) {
        this.iscalltel = iscalltel;
    }

    public String getCallbegintime() {
        return callbegintime;
    }

    public void setCallbegintime(String callbegintime) {
        this.callbegintime = callbegintime;
    }

    public String getCallendtime() {
        return callendtime;
    }

    public void setCallendtime(String callendtime) {
        this.callendtime = callendtime;
    }

    public String getLosstime() {
        return losstime;
    }

    public void setLosstime(String losstime) {
        this.losstime = losstime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIssend() {
        return issend;
    }

    public void setIssend(int issend) {
        this.issend = issend;
    }

    /**
     * Hands back the Object set by setIsItValid without conversion; a Boolean, a String or null
     * all pass through unchanged.
     */
    public Object getIsItValid() {
        return IsItValid;
    }

    public void setIsItValid(Object IsItValid) {
        this.IsItValid = IsItValid;
    }

    public int getZbsource() {
        return zbsource;
    }

    public void setZbsource(int zbsource) {
        this.zbsource = zbsource;
    }

    public String getRemarkstr() {
        return remarkstr;
    }

    public void setRemarkstr(String remarkstr) {
        this.remarkstr = remarkstr;
    }

    public int getOperatorId() {
        return OperatorId;
    }

    /**
     * Setters qualify the field with this because the parameter has the same name; dropping it
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setOperatorId(int OperatorId) {
        this.OperatorId = OperatorId;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public int getIsLock() {
        return IsLock;
    }

    public void setIsLock(int IsLock) {
        this.IsLock = IsLock;
    }

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getPreSignGsidStr() {
        return PreSignGsidStr;
    }

    public void setPreSignGsidStr(String PreSignGsidStr) {
        this.PreSignGsidStr = PreSignGsidStr;
    }

    public String getIsPrivacyGsidstr() {
        return IsPrivacyGsidstr;
    }

    public void setIsPrivacyGsidstr(String IsPrivacyGsidstr) {
        this.IsPrivacyGsidstr = IsPrivacyGsidstr;
    }

    public int getIsSendMsg() {
        return IsSendMsg;
    }

    public void setIsSendMsg(int IsSendMsg) {
        this.IsSendMsg = IsSendMsg;
    }

    public int getPassType() {
        return PassType;
    }

    public void setPassType(int PassType) {
        this.PassType = PassType;
    }

    public Object getBbqy() {
        return bbqy;
    }

    public void setBbqy(Object bbqy) {
        this.bbqy = bbqy;
    }

    public String getQuantityRoomTime() {
        return QuantityRoomTime;
    }

    public void setQuantityRoomTime(String QuantityRoomTime) {
        this.QuantityRoomTime = QuantityRoomTime;
    }

    public String getAmountOfRoom() {
        return AmountOfRoom;
    }

    public void setAmountOfRoom(String AmountOfRoom) {
        this.AmountOfRoom = AmountOfRoom;
    }

    /**
     * Returns null when unset, unlike the int id fields, which return 0; check for null before
     * casting.
     */
    public Object getSysUserid() {
        return SysUserid;
    }

    public void setSysUserid(Object SysUserid) {
        this.SysUserid = SysUserid;
    }

    public Object getAlltype() {
        return alltype;
    }

    public void setAlltype(Object alltype) {
        this.alltype = alltype;
    }

    public boolean isIsReversed() {
        return IsReversed;
    }

    public void setIsReversed(boolean IsReversed) {
        this.IsReversed = IsReversed;
    }

    public String getSourceChannel() {
        return SourceChannel;
    }

    /**
     * Every field in this class is private, so a field added later is reachable from outside only
     * through a getter and setter of its own.
     */
    public void setSourceChannel(String SourceChannel) {
        this.SourceChannel = SourceChannel;
    }
}
