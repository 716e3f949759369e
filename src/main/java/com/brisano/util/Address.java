package com.brisano.util;

/** A postal address handed to a geocode generator (geocodes.GeocodeGenerator.setAddress). */
public class Address
{
}
