package org.galvalor.stark.openapi;

/**
 * Enumerates ad formats, each with a numeric code from -1 to 5 and a label string.
 */
public enum AdType{

    TYPE_UNKNOW(-0x01,"UNKNOW"),
    TYPE_NATIVE(0x00,"STARK_NATIVE"),
    TYPE_INTERSTITIAL(0x01,"STARK_INTERSTITIAL"),
    TYPE_BANNER_300X250(0x02,"STARK_BANNER_300X250"),
    TYPE_REWARD(0x03,"STARK_REWARD"),
    TYPE_BANNER_320X50(0x04,"STARK_BANNER_320X50"),
    TYPE_NATIVE_BANNER(0x05,"STARK_NATIVE_BANNER");

    /**
     * Yields the constant name, such as TYPE_NATIVE, not the label.
     */
    public String toString(){
        return super.toString();
    }

    AdType(int type,String name){
        this.code = type;
        this.label = name;
    }
    public int code;
    public String label;
}
