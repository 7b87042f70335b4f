/*
 * Loads a text resource of "[group]" header lines followed by entry lines, decodes it as UTF-8 and
 * keeps each group's nonblank lines, in order, in hash; repeated loads add to the same table.
 * get("group.name") looks up a "name=value" entry, get(group, index) an entry by position, and the
 * Font overload wraps that entry to a pixel width. Failed lookups return strings starting "null:",
 * "out:" or "error:" instead of throwing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class B {
    Hashtable 	hash = new Hashtable();
    StringBuffer buf = new StringBuffer();
    String locale = null;

    public B(){}
    public B(String res_file) throws IOException{
        load(res_file);
    }


    /**
     * Trace for the lines [menu], start=Start and quit, each ending in CR LF: the header sets
     * group to menu, the next two lines are collected, and the empty tail after the last newline
     * takes the end branch and stores menu as {start=Start, quit}.
     */
    public void load(String res_file) throws IOException{
        int line_top = 0;
        int line_end = 0;
        String st = null;
        String group = null;
        Vector v = new Vector();
        String str = read(res_file);

        while(true){
            line_end = str.indexOf("\n", line_top);
            // Ending one character before the newline cuts the CR of a CR LF pair; the last line,
            // which has no newline, runs to the end of the text.
            st = str.substring(line_top,
                    (line_end == -1?str.length():(line_end-1)));
            if((line_end == -1) && (group != null) && (st != null) && (st.trim().length() > 0)){
                v.addElement(st);
            }
            // Only groups with at least one line are stored, and a repeated group name replaces
            // the earlier array.
            if((st.startsWith("[") && st.endsWith("]")) || (line_end == -1)){
                if((group != null) && (v.size() > 0)){
                    String[] tmp = new String[v.size()];
                    v.copyInto(tmp);
                    hash.put(group,tmp);
                    v = new Vector();
                }
                if(line_end == -1)
                    break;
                group = st.substring(1,st.length() - 1);
                v = new Vector();
            }else if((group != null) && (st != null) && (st.trim().length() > 0)){
                v.addElement(st);
            }
            line_end++;
            line_top = line_end;
        }
    }

    String read(String res_file) throws IOException{
        byte[] workread = readBytes(res_file);

        if (workread == null)
            throw new IOException("resource not found: " + res_file);

        int len = workread.length;
        char[] workchar = new char[len];
        int y = 0;

        for (int index = 0; index < len;) {
            int word = workread[index] & 0xFF;

            switch (word >> 4) {
            case 0: case 1: case 2: case 3:
            case 4: case 5: case 6: case 7:
                /* 0xxx_xxxx */
                index++;
                workchar[y++] = (char)(word);
                break;
            case 12: case 13:
                /* 110x_xxxx   10xx_xxxx */
                index += 2;
                // A truncated sequence or a bad continuation byte makes the whole file fall back
                // to the platform default encoding, which also skips the '[' scan below.
                if (index > len)
                    return new String(workread, 0, len);
                int secondbyte = workread[index-1];
                if ((secondbyte & 0xC0) != 0x80)
                    return new String(workread, 0, len);
                // Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                workchar[y++] = (char)(((word & 0x1F) << 6) |
                            ((secondbyte & 0x3F) << 0));
                break;
            case 14:
                /* 1110_xxxx  10xx_xxxx  10xx_xxxx */
                index += 3;
                if (index > len)
                    return new String(workread, 0, len);
                int secondi = workread[index-2];
                int thirdi = workread[index-1];
                if (((secondi & 0xC0) != 0x80) ||
                    ((thirdi & 0xC0) != 0x80))
                    return new String(workread, 0, len);
                workchar[y++] = (char)(((word & 0x0F) << 12) |
                          ((secondi & 0x3F) << 6) |
                          ((thirdi & 0x3F) << 0));
                break;
            default:
                /* 10xx_xxxx  1111_xxxx */
                return new String(workread, 0, len);
            }
        }
		// skip everything before the first group header
		int n = 0;
		while ((n < y) && (workchar[n] != '[')) n++;
		// A leading byte-order mark decodes to U+FEFF before the first '[' and is dropped here.
		return new String(workchar, n, y-n);
    }

    /**
     * Returns null when the resource is missing; read turns that into an IOException.
     */
    byte[] readBytes(String res_file) throws IOException{
        byte[] workread= null;
		ByteArrayOutputStream baos = null;
        InputStream is= null;
        try {
            is= getClass().getResourceAsStream(res_file);
            if (is != null) {
				baos = new ByteArrayOutputStream();
				int tmp = is.read();
				while(tmp >= 0){
					baos.write(tmp);
					tmp = is.read();
				}
				workread = baos.toByteArray();
            }
        } finally {
            try {if (is != null) is.close();} catch (Exception ig) {}
            try {if (baos != null) baos.close();} catch (Exception ig) {}
        }

        return workread;
    }

    /**
     * "menu.start" searches group menu for an entry named start; a key with no dot becomes
     * get(key, 0).
     */
    public String get(String key){
        try{
            if(key == null)
                throw new NullPointerException("key is null");

            if(key.indexOf(".") == -1)
                return get(key , 0);

            String group = key.substring(0 , key.indexOf("."));
            String infos = key.substring(key.indexOf(".")+1 , key.length());

            if(hash.get(group) == null)
                return "null: " + key;

            String[] tmp = (String[])hash.get(group);

            // The first match wins; splitting at the first '=' lets values contain '=', and lines
            // without '=' never match.
            for(int i = 0; i < tmp.length;i++)
                if(tmp[i].indexOf("=") != -1 && tmp[i].substring(0,tmp[i].indexOf("=")).trim().equals(infos)){
                    return tmp[i].substring(tmp[i].indexOf("=") + 1 , tmp[i].length()).trim();
                }
            return "null: " + key;
        }catch(Exception e){
            return "error: " + key;
        }
    }

    /**
     * Returns the text after the first '=', trimmed, or the whole line when it has none; a
     * negative index ends in the error: marker.
     */
    public String get(String key , int index){
        try{
            if(key == null)
                throw new NullPointerException("key is null");

            if(hash.get(key) == null)
                return "null: " + key + "[" + index + "]";

            String[] tmp = (String[])hash.get(key);

            if(index >= tmp.length)
                return "out: " + key + "[" + index + "]";

            if(tmp[index].indexOf("=") == -1){
                return tmp[index];
            }else{
                return tmp[index].substring(tmp[index].indexOf("=") + 1 , tmp[index].length()).trim();
            }
        }catch(Exception e){
            return "error: " + key + "[" + index + "]";
        }
    }

    public String[] get(String key, int index , Font f , int width){
        try{
            if(key == null)
                throw new NullPointerException("key is null");
            String[] str = breakLines(get(key,index),f,width);
            if(str == null)
                return new String[]{"null: " + key};
            return str;
        }catch(Exception e){
            return new String[]{"error: " + key};
        }
    }

    /**
     * Adds character widths until the total reaches mx, then backs up to the last space so words
     * stay whole.
     */
    String[] breakLines(String str , Font font , int mx)
    {
        // With mx = 176 the cutoff is 176/20 + 1 = 9, so strings of up to 8 characters skip
        // measuring.
        if(str.length() < mx/20+1)
            return new String[]{str};

        char c;
        int a = 0;
        int b = 0;
        int linec = 0;
        int d = 0;
        StringBuffer stringbuffer = null;

        a = 0;
        b= str.length() - 1;
        Vector st = new Vector(10);
        while (a <= b)
        {
            stringbuffer = new StringBuffer();
            linec = 0;
            d = 0;
            do
            {
                c = str.charAt(a);
                linec += font.charWidth(c);
                // A backslash followed by the letter n forces a break; c becomes a space so the
                // word rewind below is skipped.
                if (c == '\\' && str.charAt(a+1) == 'n') {
                	c = ' ';
                	a += 2;
                	break;
                }
                // The overflowing character is not appended and starts the next line.
                if (linec >= mx){
                    break;
                }
                if (c == ' '){
                    d = stringbuffer.length();
                }
                stringbuffer.append(c);
            } while (++a <= b);
            String line = stringbuffer.toString();
            // wrap at the last space instead of in the middle of a word
            if(a<=b && c != ' '){
                if(str.charAt(a-1) != ' ' && d > 0){
                    line = line.substring(0,d + 1);
                    a -= stringbuffer.length();
                    a += d + 1;
                }
            }
            if(line.length() > 0 && line.charAt(0) == ' ')
                st.addElement(line.substring(1,line.length()));
            else
                st.addElement(line);
        }
        // The array has one slot more than the line count, so its last element is null.
        String str2[] = new String[st.size() + 1];

        st.copyInto(str2);
        return str2;
    }

}
