/*
 * Holds the settings of one key as plain public fields: id, name and version, title and media
 * path, matching options, feature switches that start as true, and paths to content pages. It is
 * Serializable, and toString writes most of these fields under labels for logging.
 */
package model.keys;

import java.io.Serializable;

/**
 * A description of a single key entry.
 */
public class Key implements Serializable {

    /**
     * A boxed Integer, so unlike version it can hold null when no id was set.
     */
    public Integer id;
    public String name;
    public int version;

    public String title;
    public String url;
    /**
     * Used when url (the key's media path) is not set: the key's own folder, named after it.
     */
    public String defaultUrl;
    /**
     * Matching options start as allowMisints and retainUncerts true and matchingType 0 unless the
     * loaded data sets them.
     */
    public boolean allowMisints = true;
    public boolean retainUncerts = true;
    public int matchingType = 0;

    /**
     * Every feature switch starts as true, so a feature stays on unless the data turns it off;
     * toString prints all of them except welcomeEnabled and searchEnabled.
     */
    public boolean aboutEnabled = true;
    public boolean bestEnabled = true;
    public boolean differencesEnabled = true;
    public boolean glossaryEnabled = true;
    public boolean historyEnabled = true;
    public boolean howToEnabled = true;
    public boolean reportingEnabled = true;
    public boolean welcomeEnabled = true;
    public boolean termsEnabled = true;
    public boolean searchEnabled = true;
    public boolean tutorialEnabled = true;

    public String aboutPath;
    public String glossaryPath;
    public String howToPath;
    public String termsPath;
    public String tutorialFile;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Key[");
        builder.append("id=").append(id);
        builder.append(",name=").append(name);
        builder.append(",version=").append(version);
        builder.append(",title=").append(title);
        // The url field is printed under the label mediaPath.
        builder.append(",mediaPath=").append(url);
        builder.append(",allowMisints=").append(allowMisints);
        builder.append(",retainUncerts=").append(retainUncerts);
        builder.append(",matchingType=").append(matchingType);

        builder.append(",aboutEnabled=").append(aboutEnabled);
        builder.append(",bestEnabled=").append(bestEnabled);
        builder.append(",differencesEnabled=").append(differencesEnabled);
        builder.append(",glossaryEnabled=").append(glossaryEnabled);
        builder.append(",howToEnabled=").append(howToEnabled);
        builder.append(",historyEnabled=").append(historyEnabled);
        builder.append(",reportingEnabled=").append(reportingEnabled);
        builder.append(",termsEnabled=").append(termsEnabled);
        builder.append(",tutorialEnabled=").append(tutorialEnabled);

        builder.append(",aboutPath=").append(aboutPath);
        builder.append(",glossaryPath=").append(glossaryPath);
        builder.append(",howToPath=").append(howToPath);
        builder.append(",termsPath=").append(termsPath);
        // tutorialFile is printed as tutorialPath. The welcomePath entry that follows is always
        // the literal null because this class has no such field.
        builder.append(",tutorialPath=").append(tutorialFile);
        builder.append(",welcomePath=null");
        return builder.append("]").toString();
    }

}
