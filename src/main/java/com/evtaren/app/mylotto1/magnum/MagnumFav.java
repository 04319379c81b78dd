/*
 * Holds a favorite set of up to six Magnum numbers, stored by ORMLite with a generated favId and
 * passed between components as a Parcelable. The parcel layout is favId followed by num1 to num6,
 * so writeToParcel and the Parcel constructor must keep the same order. A slot value of 0 means
 * empty: the TreeSet constructor pads with zeros and getFavNumbers skips them. Favorites sort slot
 * by slot, which MagnumFavAdapter relies on to keep its list in order.
 */
package com.evtaren.app.mylotto1.magnum;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.mylotto1.core.LottoFav;

import java.util.Set;
import java.util.TreeSet;

public class MagnumFav implements Parcelable, Comparable<MagnumFav>, LottoFav {

	/**
	 * The Parcelable contract requires this creator; it rebuilds each instance through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<MagnumFav> CREATOR = new Parcelable.Creator<MagnumFav>() {
		public MagnumFav createFromParcel(Parcel in) {
			return new MagnumFav(in);
		}

		@Override
		public MagnumFav[] newArray(int size) {

			return new MagnumFav[size];
		}
	};

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor.
		dest.writeInt(favId);
		dest.writeInt(num1);
		dest.writeInt(num2);
		dest.writeInt(num3);
		dest.writeInt(num4);
		dest.writeInt(num5);
		dest.writeInt(num6);
	}

	/**
	 * ORMLite needs this no-argument constructor to create rows.
	 */
	public MagnumFav() {}

	@DatabaseField(generatedId = true)
	public int	favId;
	@DatabaseField
	public int	num1, num2, num3, num4, num5, num6;

	public MagnumFav(Parcel parcel) {
		favId	= parcel.readInt();
        num1	= parcel.readInt();
        num2	= parcel.readInt();
        num3	= parcel.readInt();
        num4	= parcel.readInt();
        num5	= parcel.readInt();
        num6	= parcel.readInt();
	}

	/**
	 * Takes the six smallest numbers in ascending order. A null set leaves every slot 0, and a
	 * smaller set leaves its missing slots 0. Example: {3,7,12,20,25,33,40} gives 3 to 33, and 40
	 * is dropped.
	 */
	public MagnumFav(TreeSet<Integer> numSet) {
		if (numSet == null) {
			return;
		}
		Integer[] array = numSet.toArray(new Integer[numSet.size()]);
		int size = Math.min(array.length, 6);
		Integer[] numbers = {0, 0, 0, 0, 0, 0};
		for (int i = 0; i < size; i++) {
			numbers[i] = array[i];
		}
		setNumbers(numbers);
	}

	public int getId() {
		return favId;
	}

	/**
	 * Needs at least six elements. Extra elements are ignored, a shorter array throws
	 * ArrayIndexOutOfBoundsException, and a null element throws when it is unboxed.
	 */
	public void setNumbers(Integer[] numbers) {
		num1 = numbers[0];
		num2 = numbers[1];
		num3 = numbers[2];
		num4 = numbers[3];
		num5 = numbers[4];
		num6 = numbers[5];
	}

	public String getDisplay() {
		return num1 + ", " + num2 + ", " + num3 + ", " + num4 + ", " + num5 + ", " + num6;
	}

	/**
	 * Returns the non-zero numbers sorted and without duplicates; example: 5, 0, 12, 5, 0, 0 gives
	 * {5, 12}.
	 */
	public Set<Integer> getFavNumbers() {
		Set<Integer> entries = new TreeSet<Integer>();
		if (num1 != 0) {
			entries.add(num1);
		}
		if (num2 != 0) {
			entries.add(num2);
		}
		if (num3 != 0) {
			entries.add(num3);
		}
		if (num4 != 0) {
			entries.add(num4);
		}
		if (num5 != 0) {
			entries.add(num5);
		}
		if (num6 != 0) {
			entries.add(num6);
		}
		return entries;
	}

	@Override
	public String toString() {
		return "id=" + favId + ", num1=" + num1 + ", num2=" + num2 + ", num3=" + num3 + ", num4=" + num4 + ", num5=" + num5 + ", num6=" + num6;
	}

	/**
	 * Compares the six numbers in order, the first difference decides.
	 */
	@Override
	public int compareTo(MagnumFav another) {
		// Any favorite sorts after null.
		if (another == null) {
			return 1;
		}

		int result = 0;
		result = compareNumbers(num1, another.num1);
		if (result != 0) {
			return result;
		}

		result = compareNumbers(num2, another.num2);
		if (result != 0) {
			return result;
		}

		result = compareNumbers(num3, another.num3);
		if (result != 0) {
			return result;
		}

		result = compareNumbers(num4, another.num4);
		if (result != 0) {
			return result;
		}

		result = compareNumbers(num5, another.num5);
		if (result != 0) {
			return result;
		}

		result = compareNumbers(num6, another.num6);
		return result;
	}

	/**
	 * Negative when the first argument is smaller. The int fields are boxed to make this call and
	 * unboxed for the subtraction.
	 */
	public final int compareNumbers(Integer num1, Integer num2) {
		return num1 - num2;
	}
}
