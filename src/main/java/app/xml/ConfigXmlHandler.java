/*
 * SAX handler that builds a KeyList from a configuration document. startDocument creates the list,
 * startElement opens a Key or an Author, characters gathers text, and endElement stores that text
 * in a field of the open object chosen by element name. The inKey and inAuthor flags track which
 * object is open, and closing a key or author hands it to the list. State lives in public fields
 * that are reset only in startDocument, so one instance must parse only one document at a time.
 */
package app.xml;

import app.camera.CaptureStates;

import model.keys.Author;
import model.keys.Key;
import model.keys.KeyList;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler {

    /**
     * Replaced on each parse by startDocument; read it after parsing ends.
     */
    public KeyList config;
    public boolean inKey;
    public boolean inAuthor;
    public Key currentKey;
    public Author currentAuthor;
    /**
     * Holds text gathered since the last end tag; it is null right after an end tag until more
     * characters arrive.
     */
    public StringBuilder textBuffer;

    public ConfigXmlHandler(CaptureStates captureStates) {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Parsers that are not namespace aware can report an empty local name, so the qualified
        // name is used instead.
        if (localName.trim().equals("")) {
            localName = qName;
        }
        // The joined text is trimmed once here; an element with no text reads as an empty string.
        textBuffer = new StringBuilder(textBuffer == null ? "" : textBuffer.toString().trim());

        // Names match case-sensitively, and each branch needs its open flag, so a name element
        // outside an author or a title outside a key is ignored.
        if (localName.equals("author") && inAuthor) {
            config.author = currentAuthor;
            inAuthor = false;
        } else if (localName.equals("name") && inAuthor) {
            currentAuthor.name = textBuffer.toString();
        } else if (localName.equals("uri") && inAuthor) {
            currentAuthor.uri = textBuffer.toString();
        } else if (localName.equals("key") && inKey) {
            KeyList keyList = config;
            Key key = currentKey;
            // The list is created at the first closed key, so a document with no keys leaves the
            // field untouched.
            if (keyList.keys == null) {
                keyList.keys = new ArrayList<>();
            }
            keyList.keys.add(key);
            inKey = false;
        } else if (localName.equals("title") && inKey) {
            currentKey.title =  textBuffer.toString();
        } else if (localName.equals("mediaPath") && inKey) {
            currentKey.url = textBuffer.toString();
        } else if (localName.equals("allowMisints") && inKey) {
            // Boolean.valueOf gives true only for "true" in any letter case; "yes", "1" or empty
            // text all give false, and the same holds for every flag below.
            currentKey.allowMisints = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("retainUncerts")
                && inKey) {
            currentKey.retainUncerts = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("matchingType") && inKey) {
            // If the element had no text, the text is empty here and the numeric parse below throws.
            String text = textBuffer.toString();
            // For example, "ALL" gives 1 and "Any" gives 0; any other text is parsed as a number,
            // where "1" gives 1 and "2" or "0" give 0, while non-numeric text throws
            // NumberFormatException.
            if ("all".equalsIgnoreCase(text)) {
                currentKey.matchingType = 1;
            } else if ("any".equalsIgnoreCase(text)) {
                currentKey.matchingType = 0;
            } else {
                currentKey.matchingType = 1 == Integer.valueOf(text) ? 1
                        : 0;
            }
        } else if (localName.equals("enableAbout") && inKey) {
            currentKey.aboutEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableBest") && inKey) {
            currentKey.bestEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableDifferences")
                && inKey) {
            currentKey.differencesEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableGlossary") && inKey) {
            currentKey.glossaryEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableHistory") && inKey) {
            currentKey.historyEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableHowTo") && inKey) {
            currentKey.howToEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableReporting") && inKey) {
            currentKey.reportingEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableSearch") && inKey) {
            currentKey.searchEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableTerms") && inKey) {
            currentKey.termsEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("enableTutorial") && inKey) {
            currentKey.tutorialEnabled = Boolean.valueOf(textBuffer.toString());
        } else if (localName.equals("aboutPath") && inKey) {
            currentKey.aboutPath =  textBuffer.toString();
        } else if (localName.equals("glossaryPath") && inKey) {
            currentKey.glossaryPath = textBuffer.toString();
        } else if (localName.equals("howToPath") && inKey) {
            currentKey.howToPath = textBuffer.toString();
        } else if (localName.equals("termsPath") && inKey) {
            currentKey.termsPath = textBuffer.toString();
        } else if (localName.equals("tutorialPath") && inKey) {
            // This element fills tutorialFile, not a field named after the path like the branches
            // above.
            currentKey.tutorialFile = textBuffer.toString();
        }
        // Clearing after every end tag gives the next element fresh text. Start tags don't clear
        // it, so whitespace between a parent's start tag and a child's start tag is joined to the
        // child's text and removed only by the trim.
        textBuffer = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.trim().equals("")) {
            localName = qName;
        }

        // The id and version attributes must be integer strings; a missing or non-numeric one
        // throws NumberFormatException. The name attribute fills both name and defaultUrl.
        if (localName.equals("key")) {
            String keyID = attributes.getValue("id");
            String keyName = attributes.getValue("name");
            String version = attributes.getValue("version");
            currentKey = new Key();
            currentKey.id = Integer.valueOf(keyID);
            currentKey.name = keyName;
            currentKey.defaultUrl = keyName;
            currentKey.version = Integer.valueOf(version);
            inKey = true;
        } else if (localName.equals("author")) {
            // A new Author replaces any earlier one; only the one open when the author element
            // closes is stored on the list.
            currentAuthor = new Author();
            inAuthor = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The parser may split one text run over several calls, so the buffer is created lazily
        // and each piece is appended.
        if (textBuffer == null) {
            textBuffer = new StringBuilder();
        }
        String textString = String.valueOf(ch, start, length);
        // Pieces are joined untrimmed so inner whitespace is kept; the whole text is trimmed at
        // the end tag.
        textBuffer.append(textString == null ? "" : textString);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh list each parse keeps results from an earlier document out; endElement depends
        // on this having run before any key or author closes.
        config = new KeyList();
    }
}
