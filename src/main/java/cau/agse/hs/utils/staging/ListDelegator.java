/*
 * Lets a class act as a java.util.List by forwarding every List operation to the list returned by
 * getListDelegate. An implementer supplies only that one method, and all the default methods then
 * read and change that list. Because the delegate is fetched again on each call, swapping the
 * returned list switches all later operations to the new list. Iterators and sublists obtained
 * earlier stay tied to the list they came from. equals, hashCode and toString cannot be interface
 * defaults, so they come from the implementing class and are not forwarded.
 */
package cau.agse.hs.utils.staging;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public interface ListDelegator<T> extends List<T>{
    /**
     * Called once per forwarded operation, so it must return a non-null list each time, or every
     * default method throws a NullPointerException.
     */
    List<T> getListDelegate();

    default boolean add(T s) {
        return getListDelegate().add(s);
    }

    default boolean addAll(Collection<? extends T> c) {
        return getListDelegate().addAll(c);
    }

    default void clear() {
        getListDelegate().clear();
    }

    default boolean contains(Object o) {
        return getListDelegate().contains(o);
    }

    default boolean containsAll(Collection<?> c) {
        return getListDelegate().containsAll(c);
    }

    default boolean isEmpty() {
        return getListDelegate().isEmpty();
    }

    /**
     * The iterator belongs to the delegate, so its remove changes the delegate directly.
     */
    default Iterator<T> iterator() {
        return getListDelegate().iterator();
    }

    default boolean remove(Object o) {
        return getListDelegate().remove(o);
    }

    default boolean removeAll(Collection<?> c) {
        return getListDelegate().removeAll(c);
    }

    default boolean retainAll(Collection<?> c) {
        return getListDelegate().retainAll(c);
    }

    default Object[] toArray() {
        return getListDelegate().toArray();
    }

    default <S> S[] toArray(S[] a) {
        return getListDelegate().toArray(a);
    }

    default void add(int index, T element) {
        getListDelegate().add(index, element);
    }

    default boolean addAll(int index, Collection<? extends T> c) {
        return getListDelegate().addAll(index, c);
    }

    default T get(int index) {
        return getListDelegate().get(index);
    }

    default int indexOf(Object o) {
        return getListDelegate().indexOf(o);
    }

    default int lastIndexOf(Object o) {
        return getListDelegate().lastIndexOf(o);
    }

    default ListIterator<T> listIterator() {
        return getListDelegate().listIterator();
    }

    default ListIterator<T> listIterator(int index) {
        return getListDelegate().listIterator(index);
    }

    default T remove(int index) {
        return getListDelegate().remove(index);
    }

    default T set(int index, T element) {
        return getListDelegate().set(index, element);
    }

    /**
     * The delegate's List contract makes this a view, so changes through it reach the delegate.
     */
    default List<T> subList(int fromIndex, int toIndex) {
        return getListDelegate().subList(fromIndex, toIndex);
    }

    default int size() {
        return getListDelegate().size();
    }
}
