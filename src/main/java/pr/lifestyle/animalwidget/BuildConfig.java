package pr.lifestyle.animalwidget;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
