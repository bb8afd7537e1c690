/*
 * Looks up lyrics from a SOAP web service and turns the XML response into usable data. A file
 * lookup hashes the start of an MP3's audio with getHash and sends the digest through getLyric,
 * while a text lookup sends title and artist through getLyric2. Either returns the raw response
 * stream. parseLyric reads that stream into a map from whole seconds to lyric text for the first
 * result. parseLyricArr reads it into plain-text lyrics for up to 20 results, dropping any result
 * whose first line repeats the one kept before it. Both request methods share LYRICS_URL and
 * escapeXml, and both parsers get their parser from newDocumentBuilder.
 */
package com.music.star.tag.lyric;

import com.music.star.tag.data.LyricsData;
import com.music.star.tag.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.farng.mp3.MP3File;
import org.farng.mp3.TagException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LyricLib {

    /**
     * Read once when the class loads; setting the system property startag.lyrics.url before then
     * redirects every request, otherwise the built-in endpoint is used.
     */
    static final String LYRICS_URL = System.getProperty("startag.lyrics.url", "http://lyrics.alsong.co.kr/alsongwebservice/service1.asmx");

    /**
     * Returns the MD5 of a 163840-byte buffer filled from the audio start offset given by
     * getMp3StartByte, as lowercase hex. The digest always covers the whole buffer, including any
     * part the single read leaves unfilled.
     */
    public static String getHash(final File file) throws IOException, TagException, NoSuchAlgorithmException {
        final MP3File mp3file = new MP3File(); // farng mp3
        final long mp3StartByte = mp3file.getMp3StartByte(file);

        final FileInputStream fis = new FileInputStream(file);
        final byte[] buffer = new byte[163840];
        // Seeking the channel also moves the stream's position, so the read below starts at the
        // audio start offset rather than at byte 0.
        fis.getChannel().position(mp3StartByte);
        fis.read(buffer, 0, buffer.length);
        fis.close();

        final MessageDigest md = MessageDigest.getInstance("MD5"); // md5
        md.update(buffer);
        final byte[] digest = md.digest();

        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            // Adding 0x100 forces three hex digits before the first is dropped, which keeps a
            // leading zero: byte 0x0a becomes 0x10a, then "10a", then "0a". The 16 digest bytes
            // give 32 characters.
            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Posts a GetLyric5 query carrying the checksum from getHash, with the version, MAC and IP
     * fields sent empty, and returns the response body unread. The caller owns the stream and
     * passes it to a parser.
     */
    public static InputStream getLyric(final String md5) throws MalformedURLException, IOException {

        final StringBuilder sb = new StringBuilder();

        sb.append("<?xml version='1.0' encoding='UTF-8'?> ");
        sb.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://www.w3.org/2003/05/soap-envelope' ");
        sb.append("xmlns:SOAP-ENC='http://www.w3.org/2003/05/soap-encoding' ");
        sb.append("xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ");
        sb.append("xmlns:xsd='http://www.w3.org/2001/XMLSchema' ");
        sb.append("xmlns:ns2='ALSongWebServer/Service1Soap' ");
        sb.append("xmlns:ns1='ALSongWebServer' ");
        sb.append("xmlns:ns3='ALSongWebServer/Service1Soap12'> ");
        sb.append("<SOAP-ENV:Body> ");
        sb.append("<ns1:GetLyric5> ");
        sb.append("<ns1:stQuery> ");
        sb.append("<ns1:strChecksum>" + escapeXml(md5) + "</ns1:strChecksum> ");
        sb.append("<ns1:strVersion></ns1:strVersion> ");
        sb.append("<ns1:strMACAddress></ns1:strMACAddress> ");
        sb.append("<ns1:strIPAddress></ns1:strIPAddress> ");
        sb.append("</ns1:stQuery> ");
        sb.append("</ns1:GetLyric5> ");
        sb.append("</SOAP-ENV:Body> ");
        sb.append("</SOAP-ENV:Envelope>");

        // The Content-Length header below is taken from this byte array, so it matches the bytes
        // written.
        final byte[] sent = sb.toString().getBytes();

        // connection
        final URL u = new URL(LYRICS_URL);
        final HttpURLConnection con = (HttpURLConnection) u.openConnection();
        con.setRequestProperty("Accept-Charset", "utf-8");
        con.setRequestProperty("Content-Length", String.valueOf(sent.length));
        con.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
        con.setRequestProperty("User-Agent", "gSOAP");
        con.setRequestProperty("SOAPAction", "AlsongWebServer/GetLyric5");
        con.setRequestMethod("POST");
        // getOutputStream throws unless output is enabled, so this must be set before the body is
        // written.
        con.setDoOutput(true);
        con.setDoInput(true);

        // send query
        OutputStream os = con.getOutputStream();
        os.write(sent);
        // Closing the output finishes the request body; getInputStream then waits for the reply
        // and throws IOException when the server answers with an error status.
        os.close();

        // receive result
        return con.getInputStream();
    }

    /**
     * Follows the same request flow as getLyric, but sends a GetResembleLyric2 title and artist
     * search for page 0. The returned stream can be given to parseLyric or parseLyricArr.
     */
    public static InputStream getLyric2(final String title, final String artistName) throws MalformedURLException, IOException {

        final StringBuilder sb = new StringBuilder();

        sb.append("<?xml version='1.0' encoding='UTF-8'?> ");
        sb.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://www.w3.org/2003/05/soap-envelope' ");
        sb.append("xmlns:SOAP-ENC='http://www.w3.org/2003/05/soap-encoding' ");
        sb.append("xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ");
        sb.append("xmlns:xsd='http://www.w3.org/2001/XMLSchema' ");
        sb.append("xmlns:ns2='ALSongWebServer/Service1Soap' ");
        sb.append("xmlns:ns1='ALSongWebServer' ");
        sb.append("xmlns:ns3='ALSongWebServer/Service1Soap12'> ");
        sb.append("<SOAP-ENV:Body> ");
        sb.append("<ns1:GetResembleLyric2> ");
        sb.append("<ns1:stQuery> ");
        sb.append("<ns1:strTitle>" + escapeXml(title) + "</ns1:strTitle> ");
        sb.append("<ns1:strArtistName>" + escapeXml(artistName) + "</ns1:strArtistName> ");
        sb.append("<ns1:nCurPage>0</ns1:nCurPage> ");
        sb.append("</ns1:stQuery> ");
        sb.append("</ns1:GetResembleLyric2> ");
        sb.append("</SOAP-ENV:Body> ");
        sb.append("</SOAP-ENV:Envelope>");

        // Encoded as UTF-8 explicitly so non-ASCII titles and artists match the charset declared
        // in the XML prolog and the Content-Type header.
        final byte[] sent = sb.toString().getBytes("UTF-8");

        // connection
        final URL u = new URL(LYRICS_URL);
        final HttpURLConnection con = (HttpURLConnection) u.openConnection();
        con.setRequestProperty("Accept-Charset", "utf-8");
        con.setRequestProperty("Content-Length", String.valueOf(sent.length));
        con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setDoInput(true);

        // send query
        OutputStream os = con.getOutputStream();
        os.write(sent);
        os.close();

        // receive result
        return con.getInputStream();
    }

    // escape text placed inside the SOAP request
    private static String escapeXml(final String text) {
        // A null argument comes back null, and string concatenation in the callers then writes the
        // four letters null into the element. Example: "Rock & Roll <Live>" becomes "Rock &amp;
        // Roll &lt;Live&gt;".
        if (text == null) {
            return null;
        }
        // The & must be replaced first; otherwise the & inside &lt; and &gt; would be escaped
        // again into &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // document builder that doesn't resolve doctypes or external entities
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting any DOCTYPE makes a response that declares one fail to parse with
            // SAXException instead of being processed.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        // Entity references that remain are kept as reference nodes instead of being replaced by
        // their text.
        dbf.setExpandEntityReferences(false);
        return dbf.newDocumentBuilder();
    }

    /**
     * Parses a lyric response into a TreeMap keyed by whole seconds, so iteration runs in time
     * order. Only the first strLyric element is read; if there is none, item(0) returns null and
     * getTextContent throws NullPointerException.
     */
    public static Map<Integer, String> parseLyric(final InputStream is) throws SAXException, IOException, ParserConfigurationException {
        final DocumentBuilder db = newDocumentBuilder();
        final Document doc = db.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
        doc.getDocumentElement().normalize();

        // get lyric string of the first item
        final String[] strLyric = doc.getElementsByTagName("strLyric").item(0).getTextContent().split("<br>");

        // create map of sync & lyric
        // int is sync time in seconds
        // String is lyric
        final TreeMap<Integer, String> map = new TreeMap<Integer, String>();
        for (int i = 0; i < strLyric.length; i++) {
            // A row like "[01:23.45]Hello" splits into "[01:23.45" and "Hello". A row with no text
            // after the tag yields one piece, because trailing empty strings are dropped, and is
            // skipped.
            String[] s = strLyric[i].split("\\]");
            if (s.length >= 2) { // valid line ?
                // Dropping the fraction and splitting on the colon turns "[01:23.45" into "[01"
                // and "23"; a tag without a colon is skipped.
                String[] time = s[0].split("\\.")[0].split(":");
                if (time.length >= 2) { // valid ?
                    // Removes the tag with its closing bracket, leaving only the lyric text.
                    String l = strLyric[i].replace(s[0] + "]", "");

                    // Computes minutes times 60 plus seconds, so "[01:23.45" gives 83. Hundredths
                    // are lost, and a non-numeric part throws NumberFormatException out of the
                    // method.
                    int k = Integer.parseInt(time[0].replace("[", "")) * 60 + Integer.parseInt(time[1]);

                    // merge duplicate key
                    // if exist, link on new line
                    if (map.containsKey(k)) {
                        String existingLyric = map.get(k);
                        // Two rows at the same second, for example 83 with "A" then "B", end up as
                        // one entry "A\nB" in arrival order.
                        map.put(k, existingLyric + "\n" + l);
                    } else {
                        map.put(k, l);
                    }
                }
            }
        }

        final int size = map.size();
        return map;
    }

    /**
     * Parses a response into plain lyric texts, one LyricsData per kept strLyric element. Each
     * holds that element's valid rows with timestamps stripped, every row followed by a newline.
     */
    public static ArrayList<LyricsData> parseLyricArr(final InputStream is) throws SAXException, IOException, ParserConfigurationException {
        final DocumentBuilder db = newDocumentBuilder();
        final Document doc = db.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
        doc.getDocumentElement().normalize();

        final ArrayList<LyricsData> arrayList = new ArrayList<LyricsData>();

        int length = doc.getElementsByTagName("strLyric").getLength();
        Logger.d("lyric", "lenth ::::::::::::::::::: " + length);

        // Only the first 20 results are read; later ones are ignored.
        if (length > 20) {
            length = 20;
        }

        // strFirst holds the first row of the most recently kept item; check is worked out anew
        // for each item.
        boolean check = false;
        String strFirst = "";
        for (int j = 0; j < length; j++) {
            check = false;
            // get lyric string of item j
            final String[] strLyric = doc.getElementsByTagName("strLyric").item(j).getTextContent().split("<br>");

            StringBuilder sb = new StringBuilder();
            // collect lyric lines without sync time
            // skip the item if its first line equals the previous item's
            for (int i = 0; i < strLyric.length; i++) {
                String[] s = strLyric[i].split("\\]");
                if (s.length >= 2) { // valid line ?
                    String[] time = s[0].split("\\.")[0].split(":");
                    if (time.length >= 2) { // valid ?
                        String l = strLyric[i].replace(s[0] + "]", "");

                        // The duplicate test runs only when row 0 has both a tag and text;
                        // otherwise the item is kept.
                        if (i == 0) {
                            // Example: results whose first rows are "Hi", "Hi", "Yo", "Hi" keep
                            // the first, third and fourth, because each is compared only with the
                            // last kept first row. If row 0 lacks a valid tag, strFirst is left
                            // unchanged.
                            Logger.d("lyric", "same strFirst :::::::::::::::::::" + strFirst + "::");
                            Logger.d("lyric", "same lyric :::::::::::::::::::" + l + "::");

                            if (strFirst.equals(l)) {
                                Logger.d("lyric", "same lyric222 ::::::::::::::::::: " + l);

                                check = true;
                                // Breaking leaves check true, so the partly built text is
                                // discarded and no LyricsData is added for this item.
                                break;
                            } else {
                                strFirst = l;

                                check = false;
                            }
                        }

                        sb.append(l).append("\n");
                    }
                }
            }

            if (!check) {
                final LyricsData data = new LyricsData();
                data.setLyrics(sb.toString());

                arrayList.add(data);
            } else {
                continue;
            }
        }

        // The list is empty when the response has no strLyric elements.
        return arrayList;
    }
}
