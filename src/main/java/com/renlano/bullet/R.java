package com.renlano.bullet;

public final class R {

}
