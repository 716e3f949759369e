/*
 * Compile-only stand-in for the JDK 6 type com.sun.image.codec.jpeg.JPEGDecodeParam (gone since JDK 7).
 * metadata-extractor 2.4.0-beta-1 overloads JpegMetadataReader.readMetadata with it, so javac needs the
 * type to compile photos/PhotoAttributes.java; the project never uses it and the WAR does not package it.
 */
package com.sun.image.codec.jpeg;

public interface JPEGDecodeParam
{
}
