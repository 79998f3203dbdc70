/*
 * Builds a three-level tree of Key/Value nodes. The top object holds a list of NextListBeanX, each
 * NextListBeanX holds a list of leaf NextListBean, and the two lower levels each carry a boolean
 * choice flag. The nested classes are static, so any level can be created on its own. Each list
 * getter and setter passes the list by reference, and each list is null until set, so walking the
 * tree needs a null check at each level.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CompanyTypeThirdEntity {

    private String Key;
    private String Value;
    private List<NextListBeanX> NextList;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public List<NextListBeanX> getNextList() {
        return NextList;
    }

    public void setNextList(List<NextListBeanX> NextList) {
        this.NextList = NextList;
    }

    public static class NextListBeanX {

        private String Key;
        private String Value;
        /**
         * Null until set. A node with no children may therefore hold either null or an empty list,
         * and callers must handle both.
         */
        private List<NextListBean> NextList;
        /**
         * isChoice is package-visible and defaults to false. Each node keeps its own flag, and
         * nothing here clears sibling flags, so a caller wanting single selection must reset the
         * others itself.
         */
        boolean isChoice;

        public boolean isChoice() {
            return isChoice;
        }

        /**
         * Assigns without "this." because the parameter choice does not shadow the field isChoice.
         */
        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public List<NextListBean> getNextList() {
            return NextList;
        }

        public void setNextList(List<NextListBean> NextList) {
            this.NextList = NextList;
        }

        /**
         * Leaf level of the tree: a Key and Value with its own independent isChoice flag and no
         * further list.
         */
        public static class NextListBean {

            private String Key;
            private String Value;
            boolean isChoice;

            public boolean isChoice() {
                return isChoice;
            }

            public void setChoice(boolean choice) {
                isChoice = choice;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }
    }

}
