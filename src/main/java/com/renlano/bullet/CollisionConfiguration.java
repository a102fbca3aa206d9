package com.renlano.bullet;

/**
 * The Class CollisionConfiguration.
 */
public class CollisionConfiguration {
}
