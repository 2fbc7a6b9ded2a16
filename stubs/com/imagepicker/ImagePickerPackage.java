// Stand-in for the npm React Native package's ImagePickerPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
