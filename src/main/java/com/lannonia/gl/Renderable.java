package com.lannonia.gl;

/**
 * Base of GameFlags, which holds only static members.
 */
public class Renderable {
}
