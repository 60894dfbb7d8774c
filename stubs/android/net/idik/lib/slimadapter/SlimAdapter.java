// Stand-in for SlimAdapter (net.idik.lib.slimadapter), which is not served: a RecyclerView adapter
// that picks each row's layout and injector by the item's type (the type argument of a registered
// SlimInjector), falling back to the default layout for items of any other type.
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {

    private static final int DEFAULT_TYPE = Integer.MAX_VALUE;

    private final List<Class<?>> types = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector> injectors = new ArrayList<>();
    private int defaultLayout;
    private SlimInjector defaultInjector;
    private List<?> data;

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        types.add(dataType(injector));
        layouts.add(layoutRes);
        injectors.add(injector);
        return this;
    }

    public <T> SlimAdapter registerDefault(int layoutRes, SlimInjector<T> injector) {
        defaultLayout = layoutRes;
        defaultInjector = injector;
        return this;
    }

    public SlimAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView recyclerView : recyclerViews) {
            recyclerView.setAdapter(this);
        }
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The index of the registration whose type the item is an instance of; DEFAULT_TYPE for the
     * default layout.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) {
                return i;
            }
        }
        if (defaultInjector == null) {
            throw new IllegalStateException("No layout registered for " + item.getClass().getName());
        }
        return DEFAULT_TYPE;
    }

    @Override
    public SlimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == DEFAULT_TYPE ? defaultLayout : layouts.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new SlimViewHolder(view, viewType == DEFAULT_TYPE ? defaultInjector : injectors.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(SlimViewHolder holder, int position) {
        holder.injector.onInject(getItem(position), holder);
    }

    /**
     * The item type of an injector given as a class with a type argument (an anonymous
     * SlimInjector&lt;T&gt;); Object, matching any item, when it has none (e.g. a lambda).
     */
    private static Class<?> dataType(SlimInjector<?> injector) {
        for (Type type : injector.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return Object.class;
    }

    public static class SlimViewHolder extends RecyclerView.ViewHolder implements IViewInjector {

        private final SlimInjector injector;
        private final SparseArray<View> views = new SparseArray<>();

        SlimViewHolder(View itemView, SlimInjector injector) {
            super(itemView);
            this.injector = injector;
        }

        @SuppressWarnings("unchecked")
        private <V extends View> V findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.getId() == id ? itemView : itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        @Override
        public IViewInjector text(int id, CharSequence text) {
            TextView view = findView(id);
            view.setText(text);
            return this;
        }

        @Override
        public IViewInjector checked(int id, boolean checked) {
            ((Checkable) findView(id)).setChecked(checked);
            return this;
        }

        @Override
        public <V extends View> IViewInjector with(int id, Action<V> action) {
            action.action(this.<V>findView(id));
            return this;
        }

        @Override
        public IViewInjector clicked(int id, View.OnClickListener listener) {
            findView(id).setOnClickListener(listener);
            return this;
        }

        @Override
        public IViewInjector longClicked(int id, View.OnLongClickListener listener) {
            findView(id).setOnLongClickListener(listener);
            return this;
        }
    }
}
