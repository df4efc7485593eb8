/*
 * Server addresses and parameter names for remote calls; every endpoint appends an api/v1 path to
 * BASE_URL, so changing BASE_URL moves them all.
 */
package com.dravaren.mch.constants;

public interface ApiConstants {

    String BASE_URL = "http://api.hospital-guide.example/";

    String URL_FETCH_HOSPITAL_DATA = BASE_URL + "api/v1/hospitals";

    String URL_FETCH_LABS_DATA = BASE_URL + "api/v1/labs";

    String URL_FETCH_SPONSORSHIP_DATA = BASE_URL + "api/v1/sponsorships";

    String PARAM_PHONE = "phone";

    String FETCH_NEWS = BASE_URL + "api/v1/news";

    /**
     * Same address as URL_FETCH_BLOOD_CONTACT_BY_GROUP below.
     */
    String URL_CREATE_BLOOD_CONTACT = BASE_URL + "api/v1/blood-donors";

    String FETCH_UPDATES = BASE_URL + "api/v1/updates";

    String URL_FETCH_BLOOD_CONTACT_BY_GROUP = BASE_URL + "api/v1/blood-donors";

    String PARAM_NAME = "name";

    String PARAM_BLODD_GROUP = "group";

    String PARAM_LOCATION = "location";


}
