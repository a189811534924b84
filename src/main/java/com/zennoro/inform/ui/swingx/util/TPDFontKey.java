/*
 * A map key made from a font's name, style and size, used by the font caches in TPDFontUtil. Keys
 * with equal name, style and size are equal and hash alike, so a freshly built key finds the
 * cached font.
 */
package com.zennoro.inform.ui.swingx.util;

import java.awt.Font;
import java.util.Objects;

/**
 *
 * Key class for TPDFontUtil.
 *
 */
public class TPDFontKey {

    private String m_fontName = null;
    private int m_fontStyle = Font.PLAIN;
    private int m_fontSize = 12;

    /**
     * Constructor.  The hashCode is computed based on the values of the
     * <code>fontName</code>, <code>fontStyle</code>, and <code>fontSize</code>.
     */
    public TPDFontKey(String fontName, int fontStyle, int fontSize){
        m_fontName = fontName;
        m_fontStyle = fontStyle;
        m_fontSize = fontSize;
    }

    @Override
    public boolean equals(Object obj){
        if (obj instanceof TPDFontKey){
            TPDFontKey key = (TPDFontKey) obj;
            return (Objects.equals(m_fontName, key.m_fontName) &&
                    key.m_fontStyle == m_fontStyle &&
                    key.m_fontSize == m_fontSize);
        }
        // A key also equals a Font with the same name, style and size, so it can be checked
        // directly against a font.
        if (obj instanceof Font){
            Font font = (Font) obj;
            return (font.getName().equals(m_fontName) &&
            		font.getStyle() == m_fontStyle &&
            		font.getSize() == m_fontSize);
        }
        return false;
    }

    @Override
    public int hashCode(){
    	// This is the sum of the name's hash, the style and the size, so equal keys give equal
    	// hashes. For example, style 1 (Font.BOLD) with size 12 adds 13.
    	return m_fontName.hashCode() + m_fontStyle + m_fontSize;
    }

}
