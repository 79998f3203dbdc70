/*
 * Read-only tree for one case detail reply: a list of image URLs, the case record and the company
 * behind it. Nothing here sets a field, so values arrive by reflection-based parsing, which with a
 * default Gson, as in CommonSubscriber, matches these capitalised names exactly. A key missing
 * from the JSON leaves null, 0 or 0.0.
 */
package com.zenbenor.app.entity;

import java.util.List;

/**
 * 案例详情: 图片、案例信息和所属公司
 */
public class CaseDetailEntity {
    /**
     * Null, not empty, when the reply has no image list.
     */
    private List<ImgListBean> ImgList;
    private ZsalModelBean ZsalModel;
    private CompanyEntityBean CompanyEntity;

    public List<ImgListBean> getImgList() {
        return ImgList;
    }

    public ZsalModelBean getZsalModel() {
        return ZsalModel;
    }

    public CompanyEntityBean getCompanyEntity() {
        return CompanyEntity;
    }

    /**
     * One image; Picurl is a string as sent, with no URL checks.
     */
    public static class ImgListBean {
        private String Picurl;

        public String getPicurl() {
            return Picurl;
        }
    }

    /**
     * The case itself; numeric counts and flags are ints as sent, and no values are interpreted
     * here.
     */
    public static class ZsalModelBean {
        private int Alid;
        private String Alname;
        private String Aljs;
        private String Alcontent;
        private String Title;
        private String Minpic;
        private String Hometype;
        private String Hometypename;
        private String Altype;
        private String Altypename;
        private String Roomtypename;
        /**
         * Almj is kept as a string, unlike the double Alprice.
         */
        private String Almj;
        private double Alprice;//万元
        /**
         * Int flags as sent; nothing here maps them to booleans.
         */
        private int IsCollection;
        private int IsGiveUp;
        private int EasyLike;
        private int Likecount;
        private int CollectionCount;
        /**
         * Company name and logo also appear here, apart from CompanyEntityBean, so either block
         * can be read on its own.
         */
        private String Gsname;
        private String GsLogo;

        public int getAlid() {
            return Alid;
        }

        public String getAlname() {
            return Alname;
        }

        public String getAljs() {
            return Aljs;
        }

        public String getAlcontent() {
            return Alcontent;
        }

        public String getTitle() {
            return Title;
        }

        public String getMinpic() {
            return Minpic;
        }

        public String getHometype() {
            return Hometype;
        }

        public String getHometypename() {
            return Hometypename;
        }

        public String getAltype() {
            return Altype;
        }

        public String getAltypename() {
            return Altypename;
        }

        public String getRoomtypename() {
            return Roomtypename;
        }

        public String getAlmj() {
            return Almj;
        }

        public double getAlprice() {
            return Alprice;
        }

        public int getIsCollection() {
            return IsCollection;
        }

        public int getIsGiveUp() {
            return IsGiveUp;
        }

        public int getEasyLike() {
            return EasyLike;
        }

        public int getLikecount() {
            return Likecount;
        }

        public int getCollectionCount() {
            return CollectionCount;
        }

        public String getGsname() {
            return Gsname;
        }

        public String getGsLogo() {
            return GsLogo;
        }
    }

    /**
     * The company block, which adds the address and the ExcellentCaseStr string to the name and
     * logo.
     */
    public static class CompanyEntityBean {
        private String GsName;
        private String GsAddr;
        private String GsLogo;
        private String ExcellentCaseStr;

        public String getGsName() {
            return GsName;
        }

        public String getGsAddr() {
            return GsAddr;
        }

        public String getGsLogo() {
            return GsLogo;
        }

        public String getExcellentCaseStr() {
            return ExcellentCaseStr;
        }
    }
}
