/*
 * Implements the RC4 stream cipher over strings. encrypt turns the default-charset bytes of the
 * text into ints from 0 to 255, runs them through RC4Core and returns uppercase hex. decrypt
 * parses hex back to ints, runs the same core and decodes the low byte of each output char as GBK.
 * RC4Core builds a fresh 256-entry permutation from the password through GetKey on each call, so
 * an instance keeps no state between calls and the same password undoes its own output.
 */
package com.gardetro.auth.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RC4 {
    final int BOX_LEN = 256;

    public String encrypt(String szSource, String szPasswd) throws UnsupportedEncodingException {
        String result = null;
        // A null source or password skips all work and returns null.
        if (szSource != null && szPasswd != null) {
            List<Object> list = new ArrayList();
            byte[] temp = szSource.getBytes(Charset.defaultCharset());

            for(int x = 0; x < temp.length; ++x) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255 and keeps every
                // entry in 0..255.
                if (temp[x] < 0) {
                    list.add(temp[x] + 256);
                } else {
                    list.add(temp[x]);
                }
            }

            int[] data = new int[list.size()];
            Object[] objs = list.toArray();

            // The list mixes boxed Integer values from the widened branch and Byte values from the
            // other one; parsing toString brings both back to plain ints.
            for(int x = 0; x < objs.length; ++x) {
                data[x] = Integer.parseInt(objs[x].toString());
            }

            // The password length is the key length, so an empty password makes GetKey compute i %
            // 0 and throw ArithmeticException.
            char[] ret = this.RC4Core(data, data.length, szPasswd.toCharArray(), szPasswd.length());
            if (ret != null) {
                result = this.CharToHex(ret, ret.length);
            }
        }

        return result;
    }

    public String decrypt(String szSource, String szPasswd) throws Exception {
        String result = null;
        // Null inputs and odd-length hex return null; when HexToInt rejects a digit it returns
        // null, RC4Core then returns null and so does this method.
        if (szSource != null && szSource.length() % 2 == 0 && szPasswd != null) {
            int[] src = this.HexToInt(szSource);
            char[] cs = null;
            cs = new char[szSource.length() / 2];
            char[] ret = this.RC4Core(src, szSource.length() / 2, szPasswd.toCharArray(), szPasswd.length());
            if (ret != null) {
                byte[] retBytes = new byte[ret.length];

                // Each output char is in 0..255, so the cast keeps its byte value before the bytes
                // are read as GBK text.
                for(int x = 0; x < ret.length; ++x) {
                    retBytes[x] = (byte)ret[x];
                }

                result = new String(retBytes, "GBK");
            }
        }

        return result;
    }

    /**
     * Produces the keystream. Each step advances x, moves y by mBox[x], swaps the two entries and
     * XORs the input with mBox[(mBox[x] + mBox[y]) % 256]. XORing with the same keystream twice
     * restores the input, which is why one routine both encrypts and decrypts. data_len must not
     * exceed data.length.
     */
    char[] RC4Core(int[] data, int data_len, char[] key, int key_len) throws UnsupportedEncodingException {
        char[] out = null;
        if (data != null && key != null) {
            out = new char[data_len];
            char[] mBox = this.GetKey(key, key_len);
            if (mBox == null) {
                out = null;
            } else {
                int x = 0;
                int y = 0;

                for(int k = 0; k < data_len; ++k) {
                    x = (x + 1) % 256;
                    y = (mBox[x] + y) % 256;
                    char temp = mBox[x];
                    mBox[x] = mBox[y];
                    mBox[y] = temp;
                    out[k] = (char)(data[k] ^ mBox[(mBox[x] + mBox[y]) % 256]);
                }
            }
        }

        return out;
    }

    /**
     * Key scheduling: starts from the identity permutation 0..255, then for each i adds password
     * char i mod pass_len and swaps out[i] with out[j]. With the password "ab", even positions mix
     * in 'a' and odd positions mix in 'b'. Chars above 255 still work because the sum is taken mod
     * 256.
     */
    char[] GetKey(char[] pass, int pass_len) {
        char[] out = new char[256];
        if (pass == null) {
            out = null;
        } else {
            int i;
            for(i = 0; i < 256; ++i) {
                out[i] = (char)i;
            }

            int j = 0;

            for(i = 0; i < 256; ++i) {
                j = (pass[i % pass_len] + out[i] + j) % 256;
                char temp = out[i];
                out[i] = out[j];
                out[j] = temp;
            }
        }

        return out;
    }

    /**
     * Writes two uppercase hex digits per char. Values 0 to 9 add 48 to reach '0' to '9', and 10
     * to 15 add 55 to reach 'A' to 'F', so 171 splits into 10 and 11 and gives "AB". Inputs from
     * RC4Core are below 256, so two digits are enough.
     */
    String CharToHex(char[] vChar, int vLen) {
        String hex;
        if (vChar == null) {
            hex = null;
        } else {
            char[] tmp = new char[vLen * 2];

            for(int i = 0; i < vLen; ++i) {
                int tmp2 = vChar[i] / 16;
                tmp[i * 2] = (char)(tmp2 + (tmp2 > 9 ? 55 : 48));
                tmp2 = vChar[i] % 16;
                tmp[i * 2 + 1] = (char)(tmp2 + (tmp2 > 9 ? 55 : 48));
            }

            hex = String.valueOf(tmp);
        }

        return hex;
    }

    int[] HexToInt(String szHexx) {
        int iLen;
        int[] pbBuf;
        char[] szHex = szHexx.toCharArray();
        if (szHex == null) {
            pbBuf = null;
        } else {
            iLen = szHex.length;
            // Empty or odd-length input returns null.
            if (iLen > 0 && iLen % 2 == 0) {
                pbBuf = new int[iLen / 2];

                for(int i = 0; i < iLen / 2; ++i) {
                    // Only digits and uppercase letters decode: lowercase 'a' gives 97 - 55 = 42,
                    // which is 16 or more and makes the whole parse return null.
                    int tmp = szHex[i * 2] - (szHex[i * 2] >= 'A' ? 55 : 48);
                    if (tmp >= 16) {
                        return null;
                    }

                    int tmp2 = szHex[i * 2 + 1] - (szHex[i * 2 + 1] >= 'A' ? 55 : 48);
                    if (tmp2 >= 16) {
                        return null;
                    }

                    pbBuf[i] = (char)(tmp * 16 + tmp2);
                }

                return pbBuf;
            }

            pbBuf = null;
        }

        return pbBuf;
    }
}
