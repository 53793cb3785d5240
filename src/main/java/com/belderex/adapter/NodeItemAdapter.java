package com.belderex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of a course in the player: each node's name, marked when it is completed or playing.
 */
public class NodeItemAdapter extends BaseAdapter {
    private List<Node> nodeList = new ArrayList<>();
    private int selected = -1;

    /** Shows these nodes (the same objects, so status changes show on notifyDataSetChanged). */
    public void setData(List<Node> nodes) {
        nodeList = nodes == null ? new ArrayList<Node>() : nodes;
        notifyDataSetChanged();
    }

    public List<Node> getNodeList() {
        return nodeList;
    }

    /** Marks the node at this position as the one playing. */
    public void selected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodeList.size();
    }

    @Override
    public Node getItem(int position) {
        return nodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_node, parent, false);
        }
        Node node = getItem(position);
        TextView name = convertView.findViewById(R.id.node_name);
        TextView state = convertView.findViewById(R.id.node_state);
        name.setText(node.getNodename());
        name.setSelected(position == selected);
        if (position == selected) {
            state.setText(R.string.node_playing);
        } else if ("C".equals(node.getStatus())) {
            state.setText(R.string.node_done);
        } else {
            state.setText("");
        }
        return convertView;
    }
}
