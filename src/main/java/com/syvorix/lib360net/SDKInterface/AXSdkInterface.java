/*
 * Holds one lazily created AXSdkInterface instance: the first getInstance call builds it, and
 * later calls return that same object.
 */
package com.syvorix.lib360net.SDKInterface;

public class AXSdkInterface {

    private static String Tag = "AXSdkInterface";

    private static AXSdkInterface mAxSdkInterface = null ;

    public static AXSdkInterface getInstance()
    {
        if ( mAxSdkInterface == null )
        {
            mAxSdkInterface = new AXSdkInterface() ;
        }

        return mAxSdkInterface ;
    }

}
