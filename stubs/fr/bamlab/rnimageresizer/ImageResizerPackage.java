// Stand-in for the npm React Native package's ImageResizerPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package fr.bamlab.rnimageresizer;

import com.facebook.react.shell.MainReactPackage;

public class ImageResizerPackage extends MainReactPackage {
}
