/*
 * Shared string keys declared as interface constants, so code that stores a value under a key and
 * code that reads it back use one spelling. Keys must keep distinct values, because two constants
 * with the same value could overwrite each other when stored together.
 */
package com.dravaren.mch.constants;

public interface IntentContants {

    String INTENT_UNIT = "unit";

    String HOSPITAL_ID = "hsptl_id";

    String INTENT_DEPARTMENT = "dept";

    String INTENT_LAB = "lab";

    String INTENT_PHARMACY_NAME = "pharmacy_name";

    String INTENT_OTHER_DETAIL_DESCRIPTION = "othr_dscrpn";

    String INTENT_OTHER_DETAIL_IMAGE = "othr_img";

    String INTENT_OTHER_DETAIL_TITLE = "othr_ttl";

    String INTENT_LAB_CATEGORY_NAME = "lab_ctgry_name";

    String INTENT_NEWS = "news";

    String INTENT_PHARMACY_ID = "pharmacy_id";

    String INTENT_LAB_SEARCH_PARAM_QUERY = "search_query";

    String INTENT_LAB_SEARCH_PARAM_lAB_NAME = "lab_name";

    String INTENT_LAB_SEARCH_PARAM_TEST = "lab_test";

    String INTENT_LAB_SEARCH_PARAM_LOCATION = "lab_location";
}
