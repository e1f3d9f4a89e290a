/*
 * Shows a dialog listing service entries from a DesignerServiceOptionModel, with a radio group of
 * category tabs kept in step with the list. Checking a tab scrolls to the first entry with that
 * sgcode. When a scroll settles, the tab matching the first fully visible row is checked. Each row
 * checkbox adds or removes its position in checkList. Confirm posts that list in an
 * OnCheckedListFinishEvent, and cancel posts ClearCheckedList on the bus, where the fragment is
 * registered from onCreate until onPause.
 */
package com.elvatec.said.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.model.datamodel.DesignerServiceOptionModel;
import com.elvatec.said.state.BusProvider;
import com.elvatec.said.state.event.ClearCheckedList;
import com.elvatec.said.state.event.OnCheckedListFinishEvent;

import java.util.ArrayList;
import java.util.List;

public class SelectedProjectDialog extends DialogFragment {

    /**
     * Argument key under which newInstance stores the model and onCreateDialog reads it back.
     */
    public static final String OPTION = "option";
    /**
     * These sgcode values map to tab indexes 0 to 3 in declaration order. When a scroll settles on
     * any other code, tab 0 is checked.
     */
    public static final String TYPE_CUT = "01";
    public static final String TYPE_MARCEL = "02";
    public static final String TYPE_DYE = "03";
    public static final String TYPE_OTHER = "04";
    private SelectedPageProjectAdapter adapter;
    /**
     * Positions of checked rows, shared with the adapter's checkbox listeners. getCheckedList
     * returns this same instance.
     */
    private List<Integer> checkList = new ArrayList<Integer>();
    /**
     * Assigned in setupRecyclerView and read by both the scroll listener and scrollToTab, so
     * setupRecyclerView has to run before either of them.
     */
    private SnappingLinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    public static SelectedProjectDialog newInstance(DesignerServiceOptionModel option) {
        SelectedProjectDialog dialogFragment = new SelectedProjectDialog();
        Bundle args = new Bundle();
        args.putSerializable(OPTION, option);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //首先创建基础视图
        final View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.selected_project_dialog_fragment, null);

        //绑定控件
        ButterKnife.bind(this, contentView);
        // Must come before the listeners are attached, because both read linearLayoutManager,
        // which this call creates.
        setupRecyclerView(rv_project_item);
        DesignerServiceOptionModel model = (DesignerServiceOptionModel) getArguments().getSerializable(OPTION);
        // The model's data list must be non-null, because the adapter's constructor calls addAll
        // on it.
        adapter = new SelectedPageProjectAdapter(model.getData());
        rv_project_item.setAdapter(adapter);


        // Runs before the radio group's change listener is attached below, so checking the first
        // tab here does not trigger scrollToTab.
        setRadioChecked(0);
        rv_project_item.smoothScrollToPosition(0);
        rv_project_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the first fully visible row as of the last onScrolled call. It starts at 0 so
            // that an idle state before any scroll maps to the first row.
            int firstPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当滑动停止时，怎么监测判断是哪一个type
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The loop only acts on the index equal to firstPosition, so the effect is to
                    // read that single row's sgcode. For example, if firstPosition is 5 and row
                    // 5's sgcode is "03", tab 2 is checked. If firstPosition is -1 or past the end
                    // of the list, no tab changes.
                    if (adapter.mList.size() > 0) {
                        int size = adapter.mList.size();
                        for (int i = 0; i < size; i++) {
                            //判断类目意义
                            if (firstPosition == i) {
                                switch (adapter.mList.get(i).getSgcode()) {
                                    case TYPE_CUT:
                                        //01类
                                        setRadioChecked(0);
                                        break;
                                    case TYPE_MARCEL:
                                        //02类
                                        setRadioChecked(1);
                                        break;
                                    case TYPE_DYE:
                                        //03类
                                        setRadioChecked(2);
                                        break;
                                    case TYPE_OTHER:
                                        //04类
                                        setRadioChecked(3);
                                        break;
                                    default:
                                        setRadioChecked(0);
                                        break;
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //监听当前第一个完全可见位置
                firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();


            }
        });

        //点击后类目定位
        rb_store_option_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a tab from the scroll listener also lands here; scrollToTab's early
                // return keeps that from moving the list again. Any other checked id does nothing.
                switch (checkedId) {
                    case R.id.rb_option_wash_and_cut:
                        scrollToTab(TYPE_CUT);
                        break;
                    case R.id.rb_option_marcel:
                        scrollToTab(TYPE_MARCEL);
                        break;
                    case R.id.rb_option_dye:
                        scrollToTab(TYPE_DYE);
                        break;
                    case R.id.rb_option_other:
                        scrollToTab(TYPE_OTHER);
                        break;
                }
            }
        });


        //填充到alertDialog中并返回dialog
        return new AlertDialog.Builder(getActivity())
                .setView(contentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Posts checkList itself, not a copy, so the receiver holds the same list that
                    // the checkbox listeners keep changing.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //选择后并未及时清除掉list，没有清除掉呀这里
                        BusProvider.getInstance().post(new OnCheckedListFinishEvent(getCheckedList()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel event carries no positions; it only signals that the choice
                        // was abandoned.
                        BusProvider.getInstance().post(new ClearCheckedList());
                        dialog.dismiss();
                    }
                }).create();
    }


    /**
     * The index is the child position inside the radio group, so the layout must have RadioButtons
     * at indexes 0 to 3 in tab order. Checking one button unchecks the others in the group and
     * fires the group's change listener.
     */
    private void setRadioChecked(int position) {
        ((RadioButton) rb_store_option_tab.getChildAt(position)).setChecked(true);
    }

    /**
     * Collects every position with the given sgcode and scrolls to the smallest one. Example:
     * sgcodes 01,02,02,03 with type "02" give positions 1 and 2, so it scrolls to 1. A tab that
     * the list's own scroll checked (its first whole row is of that type already) leaves the list
     * where the user stopped it.
     */
    private void scrollToTab(String type) {
        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, and the
        // first >= 0 test keeps that value from reaching mList.get.
        if (first >= 0 && type.equals(adapter.mList.get(first).getSgcode())) {
            return;
        }
        //把相同类目插入到新的List，然后再滚动
        if (adapter.mList.size() > 0) {
            ArrayList<Integer> list = new ArrayList<>();
            int size = adapter.mList.size();
            for (int i = 0; i < size; i++) {
                if (type.equals(adapter.mList.get(i).getSgcode())) {
                    list.add(i);
                }
            }

            //把这一组的第一个item的position移动到顶部
            if (list.size() > 0) {
                rv_project_item.smoothScrollToPosition(list.get(0));
            }
        }

    }

    /**
     * Package-private so that the generated ViewBinder can assign it.
     */
    @Bind(R.id.rb_store_option_tab)
    RadioGroup rb_store_option_tab;
    @Bind(R.id.rv_project_item)
    RecyclerView rv_project_item;

    /**
     * Returns the live list, not a snapshot.
     */
    public List<Integer> getCheckedList() {
        return checkList;
    }

    /**
     * Auto-measure lets the list size itself to its content inside the dialog.
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        linearLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    //适配器
    class SelectedPageProjectAdapter extends RecyclerView.Adapter<SelectedPageProjectAdapter.ViewHolder> {

        /**
         * Entries are copied into this fresh list by the constructor, so later changes to the
         * model's list do not reach the adapter.
         */
        private List<DesignerServiceOptionModel.DataEntity> mList = new ArrayList<>();

        public SelectedPageProjectAdapter(List<DesignerServiceOptionModel.DataEntity> data) {
            mList.addAll(data);
        }


        @Override
        public SelectedPageProjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.selected_project_item, parent, false);
            return new SelectedPageProjectAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedPageProjectAdapter.ViewHolder holder,final int position) {
            holder.tv_project_item_name.setText(mList.get(position).getSbname());
            holder.tv_project_item_money.setText(String.format(mList.get(position).getPrice()));
            bindChecked(holder, position);

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        /**
         * The tag is set to the position, and the checked state is restored from checkList before
         * the new listener is attached. The listener then adds or removes that position. For
         * example, checking row 3 gives [3], and unchecking it gives an empty list again.
         */
        private void bindChecked(final ViewHolder holder,final int position) {
            holder.accb_checked.setTag(position);
            if (checkList != null) {
                holder.accb_checked.setChecked(checkList.contains(position));
            } else {
                holder.accb_checked.setChecked(false);
            }
            holder.accb_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The tag holds the same boxed position, so this test keeps a position
                        // from being added twice.
                        if (!checkList.contains(holder.accb_checked.getTag())) {
                            checkList.add(position);
                        }
                    } else {
                        if (checkList.contains(holder.accb_checked.getTag())) {
                            // The cast makes this call remove(Object) rather than remove(int
                            // index). For example, position 5 removes the value 5, not the element
                            // at index 5.
                            checkList.remove((Integer)position);
                        }
                    }
                }
            });
        }


        //    如果用不上ViewType，就不要写getItemViewType方法
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_project_item_name;
            public final TextView tv_project_item_money;
            public final AppCompatCheckBox accb_checked;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_project_item_name = (TextView) itemView.findViewById(R.id.tv_project_item_name);
                tv_project_item_money = (TextView) itemView.findViewById(R.id.tv_project_item_money);
                accb_checked = (AppCompatCheckBox) itemView.findViewById(R.id.accb_checked);
            }
        }
    }

}
