/*
 * Packs many unrelated orderings into one Comparator, with the kind fixed at construction choosing
 * the branch for every comparison. Each branch casts both arguments to its own type, so a
 * comparator must only be given elements of the type its kind expects. Kind 4 comes from the
 * DeviceEncoders constructor, and any kind outside 0 to 16 falls to a reversed natural order.
 */
package app.stats.opencensus;

import actions.CallbackAction;

import android.media.MediaCodecInfo;
import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.motion.utils.f;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.A_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.t_2;

import com.google.api.client.util.Objects;
import com.otaliastudios.cameraview.internal.DeviceEncoders;

import io.opencensus.tags.TagKey;

import java.util.Comparator;

import app.barcode.aztec.AztecState;

import observers.CheckboxSelectionCallback;

import ordering.OrderedEntry;

import text.TextEntry;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    // Comparator for encoder infos, hardware encoders first.
    public SortComparator(DeviceEncoders encoders) {
        this.kind = 4;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                TagKey tagKey = (TagKey) obj;
                TagKey tagKey2 = (TagKey) obj2;
                return tagKey.getName().compareToIgnoreCase(tagKey2.getName());
            case 1:
                CheckboxSelectionCallback checkboxSelectionCallback = (CheckboxSelectionCallback) obj;
                CheckboxSelectionCallback checkboxSelectionCallback2 = (CheckboxSelectionCallback) obj2;
                return checkboxSelectionCallback.order - checkboxSelectionCallback2.order;
            case 2:
                String str = (String) obj;
                String str2 = (String) obj2;
                // Equal strings, two nulls included, give 0; otherwise a null sorts first, so null
                // comes before "a".
                return Objects.equal(str, str2) ? 0 : str == null ? -1 : str2 == null ? 1 : str.compareTo(str2);
            case 3:
                int[] left = (int[]) obj;
                int[] right = (int[]) obj2;
                return left[0] - right[0];
            case 4:
                MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) obj;
                MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) obj2;
                boolean firstIsHardware = DeviceEncoders.b(mediaCodecInfo.getName());
                // The arguments are swapped, so an entry whose name makes b true sorts before one
                // where it is false, and ties give 0.
                return Boolean.compare(DeviceEncoders.b(mediaCodecInfo2.getName()), firstIsHardware);
            case 5:
                return ((OrderedEntry) obj).order - ((OrderedEntry) obj2).order;
            case 6:
                // Swapped arguments give descending score, so 0.9 sorts before 0.4.
                return Double.compare(((CallbackAction) obj2).score, ((CallbackAction) obj).score);
            case 7:
                return ((Comparable) obj).compareTo(obj2);
            case 8:
                // Longest text first: comparing lengths 5 and 3 gives 3 - 5 = -2, putting the
                // 5-character entry ahead.
                return ((TextEntry) obj2).text.length() - ((TextEntry) obj).text.length();
            case 9:
                AztecState aztecState = (AztecState) obj;
                AztecState aztecState2 = (AztecState) obj2;
                return aztecState.bitCount - aztecState2.bitCount;
            case 10:
                SolverVariable solverVariable = (SolverVariable) obj;
                SolverVariable solverVariable2 = (SolverVariable) obj2;
                return solverVariable.id - solverVariable2.id;
            case 11:
                f leftStep = (f) obj;
                f rightStep = (f) obj2;
                return Integer.compare(leftStep.a, rightStep.a);
            case 12:
                t_2 leftItem = (t_2) obj;
                t_2 rightItem = (t_2) obj2;
                return leftItem.a - rightItem.a;
            case 13:
                A_2 leftTask = (A_2) obj;
                A_2 rightTask = (A_2) obj2;
                RecyclerView recyclerView = leftTask.d;
                // Entries with a non-null d come before those with a null one; after that come
                // entries with a set, then larger b, then smaller c.
                if ((recyclerView == null) != (rightTask.d == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean leftFlag = leftTask.a;
                if (leftFlag != rightTask.a) {
                    return leftFlag ? -1 : 1;
                }
                // Subtracting left from right makes b descending, so b values 4 and 2 give -2 and
                // order the 4 first; c breaks the remaining ties in ascending order.
                int i = rightTask.b - leftTask.b;
                return i != 0 ? i : leftTask.c - rightTask.c;
            case 14:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 15:
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 16:
                float leftZ = ViewCompat.getZ((View) obj);
                float rightZ = ViewCompat.getZ((View) obj2);
                // Higher elevation sorts first, and equal Z values from ViewCompat give 0.
                if (leftZ > rightZ) {
                    return -1;
                }
                return leftZ < rightZ ? 1 : 0;
            default:
                // Negating the natural comparison reverses it, so for integers 3 sorts before 1.
                return -((Comparable) obj).compareTo(obj2);
        }
    }
}
