/*
 * Holds the data for one asset, with a fixed binary form and case-insensitive ordering by name.
 * writeTo and readFrom must keep the same field order, seven UTF strings followed by the int
 * version, because readFrom reads by position alone.
 */
package com.prinotra.android.YouFace.libapi;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class AssetItem implements Serializable, Comparable<AssetItem> {

    ////////////////////////////////////////////////////////////
    public String name = "";
    public String label = "";

	public String note = "";
    public String iconName = "";
	
    public String fileName = "";

    public String folderName = "";
    public String subfolder = "";
    public String checksum = "";
	public int version = 0;
    public String category = "";

    public Bitmap bitmap = null;

    // note, category and bitmap are not serialized
    public void writeTo(DataOutputStream dos) throws Exception {
        // writeUTF throws UTFDataFormatException when a string's encoded form exceeds 65535 bytes.
        dos.writeUTF(name);
        dos.writeUTF(label);

        dos.writeUTF(iconName);
        dos.writeUTF(fileName);

        dos.writeUTF(folderName);
        dos.writeUTF(subfolder);

        dos.writeUTF(checksum);
        dos.writeInt(version);
    }
    public void readFrom(DataInputStream dis) throws Exception {
        name = dis.readUTF();
        label = dis.readUTF();

        iconName = dis.readUTF();
        fileName = dis.readUTF();

        folderName = dis.readUTF();
        subfolder = dis.readUTF();

        checksum = dis.readUTF();
        version = dis.readInt();
	}

    @Override
    public String toString() {
        return this.name;
    }

    public int compareByName(AssetItem o) {
        // compareToIgnoreCase makes "Rose" and "rose" equal, and multiplying by 1 keeps the order
        // ascending.
        return this.name.compareToIgnoreCase(o.name) * 1;
    }
    @Override
    public int compareTo(AssetItem o) {
        return compareByName(o); // default
    }
}
