/*
 * An ArrayList whose mutating methods call the subclass's checkModifiable hook before delegating
 * to ArrayList. A subclass can veto a change by throwing from that hook. The overrides are final
 * so subclasses cannot skip the check.
 */
package app.guard;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedList<E> extends ArrayList<E>
{
    @Override
    public final boolean add(E o)
    {
        // If checkModifiable throws, super is never called, so the list stays unchanged.
        checkModifiable();
        return super.add(o);
    }
    @Override
    public final boolean addAll(Collection<? extends E> collection)
    {
        checkModifiable();
        return super.addAll(collection);
    }

    @Override
    public final void clear()
    {
        checkModifiable();
        super.clear();
    }
    @Override
    public final E remove(int index)
    {
        checkModifiable();
        return super.remove(index);
    }

    @Override
    public final boolean removeAll(Collection<?> collection)
    {
        checkModifiable();
        return super.removeAll(collection);
    }

    /**
     * ArrayList declares removeRange as protected, and this override makes it public.
     */
    @Override
    public final void removeRange(int fromIndex, int toIndex)
    {
        checkModifiable();
        super.removeRange(fromIndex, toIndex);
    }
    @Override
    public final boolean retainAll(Collection<?> collection)
    {
        checkModifiable();
        return super.retainAll(collection);
    }

    @Override
    public final E set(int index, E o) {
        checkModifiable();
        return super.set(index, o);
    }
    @Override
    public final void add(int index, E o) {
        checkModifiable();
        super.add(index, o);
    }
    @Override
    public final boolean addAll(int index, Collection<? extends E> c) {
        checkModifiable();
        return super.addAll(index, c);
    }
    @Override
    public final boolean remove(Object o) {
        checkModifiable();
        return super.remove(o);
    }
    /**
     * The initial capacity is only a sizing hint, and the list still starts empty.
     */
    public GuardedList(int initialCapacity) {
        super(initialCapacity);
    }
    // Invoked before every modifying operation of the list.
    public abstract void checkModifiable();
}
