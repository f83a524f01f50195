/*
 * Carries one weather effect's display data in immutable fields, built from a WbEffect through
 * fromDomain or fromDomainList. It implements Parcelable so instances can travel in Bundles and
 * Intents: writeToParcel flattens the fields, and the protected Parcel constructor, reached
 * through CREATOR, reads them back.
 */
package com.eldera.weatherback.home.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.domain.effects.WbEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable view model of a weather effect.
 */
public class WbEffectViewModel implements Parcelable {
    /**
     * Numeric id derived from the effect key by BillingUtils.toEffectId; the raw key is kept
     * separately in effectId.
     */
    private final int id;
    private final String name;
    private final boolean locked;
    private final int position;
    private final String image;
    private final String effectId;
    private final long price;

    /**
     * The drawable comes first in the parameters but is stored in image; callers must keep this
     * argument order, which differs from the field order.
     */
    public WbEffectViewModel(String drawable, int id, String name, boolean locked, int position, String effectId, long price) {
        this.image = drawable;
        this.effectId = effectId;
        this.price = price;
        this.id = id;
        this.name = name;
        this.locked = locked;
        this.position = position;
    }

    public static WbEffectViewModel fromDomain(WbEffect wbEffect) {
        // Passes the WbEffect key twice: once converted into the int id and once unchanged as
        // effectId.
        return new WbEffectViewModel(wbEffect.getDrawable(), BillingUtils.toEffectId(wbEffect.getKey()), wbEffect.getName(), wbEffect.isLocked(), wbEffect.getPosition(), wbEffect.getKey(), wbEffect.getPrice());
    }

    public static List<WbEffectViewModel> fromDomainList(List<WbEffect> wbEffectList) {
        // Returns a new list in the same order as the input; an empty input gives an empty list.
        List<WbEffectViewModel> wbEffectViewModelList = new ArrayList<>();
        for (int i = 0; i < wbEffectList.size(); i++) {
            wbEffectViewModelList.add(fromDomain(wbEffectList.get(i)));
        }
        return wbEffectViewModelList;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getEffectId() {
        return effectId;
    }

    public long getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data has no field names, so the Parcel constructor must read id, name, locked,
        // position, image, effectId, price in exactly this order. locked is stored as a single byte, 1 or 0.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.image);
        dest.writeString(this.effectId);
        dest.writeLong(this.price);
    }

    /**
     * Protected and reached through CREATOR.createFromParcel, so code outside the class rebuilds
     * instances from a Parcel only through CREATOR.
     */
    protected WbEffectViewModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Any nonzero byte reads as locked, so the 1 written for true restores true and the 0
        // restores false.
        this.locked = in.readByte() != 0;
        this.position = in.readInt();
        this.image = in.readString();
        this.effectId = in.readString();
        this.price = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<WbEffectViewModel> CREATOR = new Creator<WbEffectViewModel>() {
        @Override
        public WbEffectViewModel createFromParcel(Parcel source) {
            return new WbEffectViewModel(source);
        }

        @Override
        public WbEffectViewModel[] newArray(int size) {
            return new WbEffectViewModel[size];
        }
    };
}
