package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

/**
 * Maps host type symbols to display names and between byte and string forms.
 */
public class HostTypeLabelTranslator
{
    public static byte[] getBytes(String x)
    {
        return UnicodeTranslator.getBytes(x);
    }
    
    public static String getUnTranslatedLabel(byte[] x)
    {
        return UnicodeTranslator.getString(x);
    }
    
    /**
     * returns the translated Host Type Name of the given
     * symbol or, if no translation is found, the symbol itself
     */
    public static String getTranslatedLabel(byte[] x)
    {
        String code = getUnTranslatedLabel(x);
        // Symbol "X" is looked up as "HOST_TYPE_LABEL_X". A null or empty result falls back to the
        // raw symbol.
        String result = Resource.getString(new StringBuffer("HOST_TYPE_LABEL_").append(code).toString());
        if ((result != null) && (result.length() > 0))
            return result;
        return code;
    }
}
