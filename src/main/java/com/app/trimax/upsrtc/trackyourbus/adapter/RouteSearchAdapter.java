/*
 * Lists routes as "(number)", a tab, then the name, and lets the user narrow them by the start of
 * the route name. routes stays as given, while filteredRoutes, a copy made in the constructor, is
 * what the list shows and what filter replaces. Tapping a row opens the map screen for that route
 * when a network is available, passing the route number and the same display text as its title.
 * Otherwise a short toast is shown.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.activity.ShowRoutesOnMapActivity;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowRoutesDb;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchAdapter extends RecyclerView.Adapter<RouteSearchAdapter.RouteViewHolder> {
    private List<M_ShowRoutesDb> routes;
    /**
     * Backs every position; bindHolder and getItemCount read only this list.
     */
    private List<M_ShowRoutesDb> filteredRoutes;
    private Context context;
    /**
     * Set on each filter call so that a background result for an older query can be recognised and
     * skipped.
     */
    private String latestQuery;

    public RouteSearchAdapter(Context context, List<M_ShowRoutesDb> routes) {
        this.routes = routes;
        this.context = context;
        this.filteredRoutes = new ArrayList<>();
        this.filteredRoutes.addAll(this.routes);
    }
    @Override
    public int getItemCount() {
        if(filteredRoutes != null){
            return filteredRoutes.size();
        }else {
            return 0;
        }

    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(RouteViewHolder holder, int position) {
        final M_ShowRoutesDb route = filteredRoutes.get(position);
        // For route number 12 the row reads "(12)", a tab, then the route name; the title extra
        // below repeats this exact text.
        holder.routeView.setText("("+route.getRouteNo()+")"+"\t"+route.getRouteName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(context)) {
                    Intent i = new Intent(context, ShowRoutesOnMapActivity.class);
                    // The routeId extra is filled from getRouteNo, the same value shown in
                    // parentheses.
                    i.putExtra("routeId", route.getRouteNo());
                    i.putExtra("title", "("+route.getRouteNo()+")"+"\t"+route.getRouteName());
                    context.startActivity(i);
                } else {
                    Toast.makeText(
                            context,
                            R.string.internet_connection_is_not_available,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the route name is matched, from its start and ignoring case, so typing a route number
     * finds nothing unless the name begins with it. A null or empty query brings back every route.
     */
    public void filter(String filterString) {
        final String query = filterString;
        latestQuery = query;
        // The matches are collected on a background thread into a list of their own; the UI
        // thread then puts them in filteredRoutes, only while their query is still the latest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<M_ShowRoutesDb> matches = new ArrayList<>();
                if(TextUtils.isEmpty(query)){
                    matches.addAll(routes);
                }else {
                    for(M_ShowRoutesDb route : routes){
                        if(route.getRouteName().toLowerCase().startsWith(query.toLowerCase())){
                            matches.add(route);
                        }
                    }
                }
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When a newer filter call has already changed latestQuery, this result is
                        // skipped and the newer call's result replaces the rows instead.
                        if (TextUtils.equals(query, latestQuery)) {
                            filteredRoutes.clear();
                            filteredRoutes.addAll(matches);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    public RouteSearchAdapter.RouteViewHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the same item_view row as the stop and vehicle lists.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent,false);
        return new RouteSearchAdapter.RouteViewHolder(v);
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder{
        private TextView routeView;
        public RouteViewHolder(View itemView) {
            super(itemView);
            routeView = (TextView) itemView.findViewById(R.id.txt_show_routes);
        }
    };
}
