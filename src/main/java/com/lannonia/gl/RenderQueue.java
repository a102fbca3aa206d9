package com.lannonia.gl;

import android.opengl.Matrix;

import java.util.ArrayList;

/**
 * Nodes stay in ascending order; a new node goes ahead of existing nodes that have the same order.
 */
public final class RenderQueue { // 按order排序的渲染队列
    public final ArrayList<Node> nodes;
    public int insertHint; // 插入点
    public int lastOrder; // 最后一个Node加入时的order值

    public RenderQueue() {
        this.lastOrder = -1;   // 上次加入时的order值
        this.insertHint = 0;    // 插入位置
        this.nodes = new ArrayList<>();
    }

    public final Node addNode(int order, MeshHandle target, ModelTransform transform, Painter painter, RenderState extra) {
        Node node = new Node();
        // For an identity transform, the node's matrix stays all zeros and isIdentity stays true.
        if (!transform.isIdentity) {    // 变换未标记为dirty时复制其矩阵
            node.setMatrix(transform.matrix);
        }
        node.setTarget(target);
        Node.setOrder(node, order);
        node.painter = painter;
        node.extra = extra;
        this.insertSorted(node);
        return node;
    }

    public final void insertSorted(Node node) {  // 将node按order插入当前列表
        int order = node.order;
        ArrayList<Node> nodes = this.nodes;
        // When the node is appended at the end, insertHint and lastOrder keep their previous
        // values.
        if (order != this.lastOrder) {   // 只有与最近插入的order值不同时才查找插入位置
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                Node listNode = nodes.get(i);
                if (order <= listNode.order) {
                    nodes.add(i, node);       // 放到第一个order值不小于它的项前面
                    this.insertHint = i;
                    this.lastOrder = order;          // node的order值
                    return;
                }
            }
            nodes.add(node);
        } else {
            nodes.add(this.insertHint, node);  // 与上次order相同，直接插入到上次的位置
        }
    }

    public final void removeNode(Node node) {
        this.nodes.remove(node);
        // The hint may now point past or into other orders, so the next insert looks it up again.
        this.lastOrder = -1;
    }

    public final class Node implements Comparable {
        public final float[] matrix = new float[16];
        public MeshHandle target;
        public Painter painter;
        public RenderState extra;
        public boolean visible;
        VboHandle vbo;
        RenderQueue queue;
        private int order;
        boolean isIdentity = true;

        public Node() {
            this.target = null;
            vbo = null;
            visible = true;
        }

        public static void setOrder(Node node, int order) {
            node.order = order;
        }

        /**
         * Assigning a different target clears vbo; assigning the same target keeps it.
         */
        public final void setTarget(MeshHandle target) {
            if (this.target != target) {
                this.target = target;
                this.vbo = null;
            }
        }

        /**
         * A null argument leaves isIdentity as it was.
         */
        public final void setMatrix(float[] matrix) {  // 为null时设为单位矩阵，否则读入16个值并把dirty设为false
            if (matrix == null) {
                Matrix.setIdentityM(this.matrix, 0);
            } else {
                System.arraycopy(matrix, 0, this.matrix, 0, 16);
                this.isIdentity = false;
            }
        }

        @Override
        public final int compareTo(Object other) {
            return this.order - ((Node) other).order;
        }
    }
}
