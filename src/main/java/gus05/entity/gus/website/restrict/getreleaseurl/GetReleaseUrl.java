/*
 * Maps a restricted-area name to the URL of that area's release properties file under a configured
 * root, but only after the area's creation page can be opened. The root comes from an outside
 * resource read when the field is initialized. The constructor then gives it a trailing slash, so
 * retrieve can append the area name directly.
 */
package gus05.entity.gus.website.restrict.getreleaseurl;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Retrieve;

import java.io.FileNotFoundException;
import java.net.URL;

public class GetReleaseUrl implements Entity,Retrieve{

    public static final String FILE_CREATEDHTML="created.html";
    public static final String FILE_RELEASEPROP="release.properties";

    @Override
    public String getName(){
        return "gus.website.restrict.getreleaseurl";
    }

    @Override
    public String getCreationDate(){
        return "2009.02.11";
    }

    //-----

    private String url_root=(String)Outside.resource(this,"urlroot_release");

    //-- constructor

    public GetReleaseUrl() throws Exception{
        // Normalizes the root once so both URLs built in retrieve have exactly one separator
        // before the area name, e.g. root "rel" becomes "rel/" and area "x" gives
        // "rel/x/created.html".
        if(!url_root.endsWith("/")) url_root=url_root+"/";
    }

    //-----
    //Retrieve

    @Override
    public Object retrieve(String name) throws Exception{
        String area=name;
        // Only the creation page is opened as an existence check; the properties URL is built the
        // same way but returned unopened.
        URL url=new URL(url_root+area+"/"+FILE_CREATEDHTML);
        URL propUrl=new URL(url_root+area+"/"+FILE_RELEASEPROP);

        //-- test creation file

        if(!found(url)) throw new Exception("Restricted area not found: "+area);

        //-- return properties file url

        return propUrl;

    }

    //-----
    //inside
    //-----

    private boolean found(URL url){
        // Only a FileNotFoundException counts as missing. Any other failure while opening the
        // stream still falls through to true, so the area is reported as found.
        try{
            url.openStream().close();
        }catch (Exception e){
            if (e instanceof FileNotFoundException) return false;
        }
        return true;
    }

}
