// Stand-in for the MD5 file namer of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 namer.
package com.nostra15.universalimageloader.cache.disc.naming;

public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
