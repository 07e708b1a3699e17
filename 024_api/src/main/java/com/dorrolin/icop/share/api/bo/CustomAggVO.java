/*
 * Groups one customer record, its tax record and a list of certificate records into a single
 * serializable holder. Callers fill and read it through plain setters and getters, with no checks
 * or defaults, so any part not set stays null.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class CustomAggVO implements Serializable {

        private CustomVO customVO;

        private CustomTaxVO customTaxVO;

        private List<CustomCertVO> customCertVOList;

        public CustomVO getCustomVO() {
            return customVO;
        }

        public void setCustomVO(CustomVO customVO) {
            this.customVO = customVO;
        }

        public CustomTaxVO getCustomTaxVO() {
            return customTaxVO;
        }

        public void setCustomTaxVO(CustomTaxVO customTaxVO) {
            this.customTaxVO = customTaxVO;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * object.
         */
        public List<CustomCertVO> getCustomCertVOList() {
            return customCertVOList;
        }

        public void setCustomCertVOList(List<CustomCertVO> customCertVOList) {
            this.customCertVOList = customCertVOList;
        }
    }
