/*
 * Plain address with optional coordinates, read and written by
 * DeliveryLocationSerializerDeserializer.
 */
package com.lannoren.appmakerstorenative.data.entity;

public class DeliveryLocation {
    public String address;
    public Double latitude;
    public Double longitude;
}
