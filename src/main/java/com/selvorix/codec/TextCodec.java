package com.selvorix.codec;

public class TextCodec {
    
    /** encode text to upper-case hex, each char shifted by the text length and its index, 3 digits per char */
    public static String encode(String text) {
        // An empty text encodes to this fixed marker, which decode maps back to an empty string.
        String code = "082012";
        if (text.length() != 0) {
            code = "";
            int len = text.length();
            char[] chars = text.toCharArray();
            for (int i = 0; i < len; i++) {
                // Each char is offset by the text length plus its index; for "AB" (len 2), 'A' is
                // 65+2+0=67, giving "043", and 'B' is 66+2+1=69, giving "045".
                String hex = Integer.toString(chars[i]+len+i, 16);
                while (hex.length() < 3) hex = "0" + hex;
                code = code + hex;
            }
        }
        return code.toUpperCase();
    }

    /** decode hex code made by encode back to text */
    public static String decode(String code) {
        String text = "";
        // Matching the marker returns the empty string before any digits are parsed.
        if (code.compareTo("082012") == 0) return text;
        // Only whole 3-digit groups are read, so trailing leftover digits are ignored.
        int len = code.length() / 3;
        for (int i = 0; i < len; i++) {
            try {
                // A group that does not parse as hex is dropped, so the result can be shorter than
                // len.
                text += (char)(Integer.parseInt(code.substring(i*3, i*3 + 3), 16) - len - i);
            } catch (Exception e) {
            }
        }
        return text;
    }
    
    /** parse text to int list, e.g "10,32,31" to { 10, 32, 31 } */
    public static boolean parseInts(String text, int[] ints) {
        String[] numbers = text.split(",");
        // Fills at most ints.length slots; any slots without a matching number keep their old
        // values.
        for (int i = 0; i < ints.length && i < numbers.length; i++) {
            ints[i] = Integer.parseInt(numbers[i]);
        }
        // Always returns true; a bad number throws from parseInt instead of returning false.
        return true;
    }
    
    /** join int list to text, e.g { 10, 32, 31 } to "10,32,31" */
    public static String joinInts(int[] ints) {
        String text = "";
        for (int i = 0; i < ints.length; i++) {
            text = text + (text.length() > 0 ? "," : "") + Integer.toString(ints[i]);
        }
        return text;
    }
}
