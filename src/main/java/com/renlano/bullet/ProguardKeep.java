package com.renlano.bullet;

/**
 * Classes/Fields that extend this class will not be obfuscated<br/>
 * because they are used in JNI code.
 */
public abstract class ProguardKeep {

}
