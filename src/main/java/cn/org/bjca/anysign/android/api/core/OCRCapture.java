package cn.org.bjca.anysign.android.api.core;

public class OCRCapture
{
    public enum Language
    {
        CHS,
        CHT
    }

    public String text = "";

    public String IPAdress = "";

    public String appID = "";

    public String serviceID = "";

    public int resolution = 80;
	
    public Language language = Language.CHS;

    public int count = 10;
}
