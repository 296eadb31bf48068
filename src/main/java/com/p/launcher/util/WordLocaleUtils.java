package com.p.launcher.util;

import java.text.Normalizer;
import java.util.Locale;

/** The index letter of a title: its first Latin letter in capitals, or "#". */
public class WordLocaleUtils
{
    private static final WordLocaleUtils sInstance = new WordLocaleUtils();

    public static WordLocaleUtils getIntance()
    {
        return sInstance;
    }

    public String getFirstLetter(String title)
    {
        if (title == null || title.trim().isEmpty()) return "#";
        String first = Normalizer.normalize(title.trim().substring(0, 1), Normalizer.Form.NFD)
                .substring(0, 1).toUpperCase(Locale.ROOT);
        return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }
}
