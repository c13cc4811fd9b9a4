package app.call3
