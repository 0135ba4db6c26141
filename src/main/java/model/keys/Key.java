package model.keys;

import java.io.Serializable;

/**
 * A description of a single key entry.
 */
public class Key implements Serializable {

    /**
     * The id is boxed and can be null. KeyList.getKeyById unboxes it, so keys searched there need
     * a non-null id.
     */
    public Integer id;
    public String name;
    public int version;

    public String title;
    public String mediaPath;
    /**
     * Unless set, every feature flag defaults to enabled and matchingType defaults to 0.
     */
    public boolean allowMisints = true;
    public boolean retainUncerts = true;
    public int matchingType = 0;

    public boolean enableAbout = true;
    public boolean enableBest = true;
    public boolean enableDifferences = true;
    public boolean enableGlossary = true;
    public boolean enableHistory = true;
    public boolean enableHowTo = true;
    public boolean enableReporting = true;
    public boolean enableWelcome = true;
    public boolean enableTerms = true;
    public boolean enableTutorial = true;

    public String aboutPath;
    public String glossaryPath;
    public String howToPath;
    public String termsPath;
    public String tutorialPath;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Key[");
        builder.append("id=").append(id);
        builder.append(",name=").append(name);
        builder.append(",version=").append(version);
        builder.append(",title=").append(title);
        builder.append(",mediaPath=").append(mediaPath);
        builder.append(",allowMisints=").append(allowMisints);
        builder.append(",retainUncerts=").append(retainUncerts);
        builder.append(",matchingType=").append(matchingType);

        builder.append(",enableAbout=").append(enableAbout);
        builder.append(",enableBest=").append(enableBest);
        builder.append(",enableDifferences=").append(enableDifferences);
        builder.append(",enableGlossary=").append(enableGlossary);
        builder.append(",enableHowTo=").append(enableHowTo);
        builder.append(",enableHistory=").append(enableHistory);
        builder.append(",enableReporting=").append(enableReporting);
        builder.append(",enableTerms=").append(enableTerms);
        builder.append(",enableTutorial=").append(enableTutorial);

        builder.append(",aboutPath=").append(aboutPath);
        builder.append(",glossaryPath=").append(glossaryPath);
        builder.append(",howToPath=").append(howToPath);
        builder.append(",termsPath=").append(termsPath);
        builder.append(",tutorialPath=").append(tutorialPath);
        // This class has no welcome path field, so a fixed null is printed to keep the output
        // shape.
        builder.append(",welcomePath=null");
        return builder.append("]").toString();
    }

}
