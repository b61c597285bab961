/*
 * Describes one backend bus by integer id, speed and max speed, and builds the XmlField tree that
 * reads them. The outer Backend field reuses the parent CapSp's bus Vector, each Bus element
 * allocates a new record whose Id, Speed and MaxSpeed children are parsed with Integer.parseInt,
 * and endElement files the finished record in the Vector at the index equal to its id.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapBackendBus {

    public static final String XML_BUSES = "Backend";
    public static final String XML_BUS = "Bus";
    public static final String XML_ID = "Id";
    public static final String XML_SPEED = "Speed";
    public static final String XML_MAX_SPEED = "MaxSpeed";

    /**
     * All three values default to -1 until set.
     */
    private int id = -1;
    private int speed = -1;
    private int maxSpeed = -1;

    public CapBackendBus() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public static XmlField getBackendBusField() {

        XmlField result = new XmlField(XML_BUSES) {

            public Object allocate(Object parent) {

                CapSp sp = (CapSp) parent;
                // Returns the CapSp's existing Vector instead of a new object, so buses are
                // written straight into it.
                return sp.getBackendBuses();
            }

            public void store(Object obj, String value) {}
        };

        XmlField busField = new XmlField(XML_BUS) {

            public Object allocate(Object parent) {

                return new CapBackendBus();
            }

            public void store(Object obj, String value) {}

            // Grows the Vector when needed and puts the bus at the index equal to its id: with
            // size 0 and id 3, the size becomes 19 and slot 3 holds the bus while the other new
            // slots hold null. A repeated id replaces the earlier bus, and an id still at -1 makes
            // Vector.set throw ArrayIndexOutOfBoundsException.
            public void endElement(Object parent, Object sub) {

                Vector buses = (Vector) parent;
                CapBackendBus bus = (CapBackendBus) sub;
                if (bus.getId() >= buses.size())
                    buses.setSize(bus.getId() + 16);
                buses.set(bus.getId(), bus);
            }
        };

        busField.addSubField(new XmlField(XML_ID) {

            public Object allocate(Object parent) { return null; }

            public void store(Object obj, String value) {

                CapBackendBus bus = (CapBackendBus) obj;
                // Integer.parseInt throws NumberFormatException for non-numeric text.
                bus.setId(Integer.parseInt(value));
            }
        });

        busField.addSubField(new XmlField(XML_SPEED) {

            public Object allocate(Object parent) { return null; }

            public void store(Object obj, String value) {

                CapBackendBus bus = (CapBackendBus) obj;
                bus.setSpeed(Integer.parseInt(value));
            }
        });

        busField.addSubField(new XmlField(XML_MAX_SPEED) {

            public Object allocate(Object parent) { return null; }

            public void store(Object obj, String value) {

                CapBackendBus bus = (CapBackendBus) obj;
                bus.setMaxSpeed(Integer.parseInt(value));
            }
        });

        result.addSubField(busField);
        return result;
    }
}
