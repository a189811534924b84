package com.zennoro.inform.ui.swingx.util;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.plaf.FontUIResource;

/**
 *
 * Util class for fonts.
 *
 */
public class TPDFontUtil {

	/**
	 * Entries are never removed, so each distinct name, style and size combination stays cached
	 * for the life of the class.
	 */
	private static Map<TPDFontKey, Font> m_fonts = new HashMap<TPDFontKey, Font>();
	/**
	 * FontUIResource instances are cached apart from plain Fonts, so each getter only returns its
	 * own type for the same key.
	 */
	private static Map<TPDFontKey, FontUIResource> m_fontRes = new HashMap<TPDFontKey, FontUIResource>();

	/**
	 * Tries to get a single instance of Font that matches the specified
	 * <code>fontName</code>, <code>fontStyle</code> and <code>fontSize</code>.
	 * If a Font with the same values cannot be found, a new
	 * Font is created.
	 *
	 * @param fontName
	 * @param fontStyle
	 * @param fontSize
	 *
	 * @return returns the font.
	 */
	public static Font getFont(String fontName, int fontStyle, int fontSize){
        TPDFontKey key = new TPDFontKey(fontName, fontStyle, fontSize);
        Font font = m_fonts.get(key);

        // A miss creates and stores the font, so later calls with equal arguments return this same
        // instance.
        if (font == null){
            font = new Font(fontName, fontStyle, fontSize);
            m_fonts.put(key, font);
        }

        return font;
    }

    /**
     * Tries to get a single instance of FontUIResource that matches the
     * specified
     * <code>fontName</code>, <code>fontStyle</code> and <code>fontSize</code>.
     * If a FontUIResource with the same values cannot be found, a new FontUIResource
     * is created.
     *
     * @param fontName
     * @param fontStyle
     * @param fontSize
     *
     * @return returns the font.
     */
    public static FontUIResource getFontResource(String fontName, int fontStyle, int fontSize){
        TPDFontKey key = new TPDFontKey(fontName, fontStyle, fontSize);
        FontUIResource font = m_fontRes.get(key);

        if (font == null){
            font = new FontUIResource(fontName, fontStyle, fontSize);
            m_fontRes.put(key, font);
        }

        return font;
    }

}
