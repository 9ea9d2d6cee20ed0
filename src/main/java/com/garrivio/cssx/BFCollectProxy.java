/*
 * Holds the activity passed to init and otherwise does nothing: init and commonCollect return
 * early on test-server builds and have no further work, so every collection call is accepted and
 * dropped.
 */
package com.garrivio.cssx;

public class BFCollectProxy {
    private MainActivity mainActivity = null;

    public void init(MainActivity activity, String dataactkey)
    {
        mainActivity = activity;

        if(BuildConfig.isTestServer) {
            return;
        }
    }

    public void commonCollect(String jsonparam, String commstr, int otherid, String appflyerkey, String tapDB,
                              long afLTV,
                              String jdToken,
                              int adjonglevel,
                              int adjongcoin, float adjongUsd,
                              String sensorsjson,
                              String imei){
        if(BuildConfig.isTestServer) {
            return;
        }
    }
}
