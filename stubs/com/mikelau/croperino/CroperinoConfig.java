// Small replacement for the Croperino library, which is not served: it keeps the name and the
// folder of the temp file that the chooser, the gallery copy and the crop screen share.
package com.mikelau.croperino;

public class CroperinoConfig {

    static String imageName;
    static String directory;

    /**
     * The directory is taken under external storage, so rawDirectory, the same folder as a fixed
     * path, is not read.
     */
    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.directory = directory;
    }
}
